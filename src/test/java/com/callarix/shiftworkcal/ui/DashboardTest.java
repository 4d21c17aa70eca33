/*
 * Checks the dashboard statistics that MainActivity shows from the drawer and the
 * CalendarViewModel behind them. The first test stores four shifts in today's month, opens the
 * dashboard and reads the bar chart, pie chart and counters, then switches to a 15th cut-off
 * period and steps one period ahead to an empty one. The second test drives the view model
 * directly in New York time, across the spring clock change, with night shifts starting at
 * midnight on the period's edges. Expected texts are rebuilt from the current date, so the
 * assertions hold whatever day the tests run.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.ShiftPatternStats;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.model.WorkSummary;
import com.callarix.shiftworkcal.playstore.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Advances the main looper's clock by one second so that delayed UI work, such as chart and
     * snackbar updates, has run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String snackbar(MainActivity main) {
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Formats the given day of the calendar's month as yyyy/MM/dd, the form the period label uses,
     * without changing the caller's calendar.
     */
    private static String day(Calendar calendar, int dayOfMonth) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(c.getTime());
    }

    @Test
    public void drawerDashboardChartsMonthThenCutOffPeriodAndEmptyMonth() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User me = User.getOrCreateDefault();
        List<ShiftPattern> patterns = ShiftPattern.listByCompany(me.defaultCompany);
        Calendar now = Calendar.getInstance();
        // Days that lie both in this month and in the 15th-to-15th period containing today.
        int first = now.get(Calendar.DAY_OF_MONTH) <= 15 ? 1 : 16;
        ShiftEventManager manager = new ShiftEventManager(main);
        int[] kinds = {1, 1, 4, 0};   // Day (8h work), Day, Late (7h), Off
        for (int i = 0; i < kinds.length; i++) {
            // Months are 1-based for createShiftEvent, hence the +1 on Calendar.MONTH.
            manager.createShiftEvent(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, first + i, patterns.get(kinds[i]), me);
        }

        NavigationView nav = main.findViewById(ViewIds.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.main_menu_dash_board));
        idle();
        assertEquals(new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(now.getTime()), text(main, ViewIds.dateLabel));
        BarDataSet bars = ((BarChart) main.findViewById(ViewIds.barChart)).getData().getDataSetByIndex(0);
        // One bar per worked pattern: Off gets none, so four shifts give two bars.
        assertEquals(2, bars.getEntryCount());
        // Bar values are minutes: two Day shifts of 8 h make 960, and one Late of 7 h makes 420.
        assertEquals(960f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(420f, bars.getEntryForIndex(1).getY(), 0f);
        assertEquals(Arrays.asList("Day", "Late"), ((IndexAxisValueFormatter) ((BarChart) main.findViewById(ViewIds.barChart)).getXAxis().getValueFormatter()).getValues());
        // The bar formatter turns minutes into h:mm, so 960 is shown as "16:00".
        assertEquals("16:00", bars.getValueFormatter().getFormattedValue(960f, null, 0, null));
        PieDataSet pie = ((PieChart) main.findViewById(ViewIds.pieChart)).getData().getDataSetByIndex(0);
        // The pie holds shift counts per pattern: two Day shifts and one Late.
        assertEquals(Arrays.asList(2f, 1f), Arrays.asList(pie.getEntryForIndex(0).getY(), pie.getEntryForIndex(1).getY()));
        assertEquals("3", text(main, R.id.workDayTextView));
        // Every day without a work shift counts as off, Off shifts included: days in the month
        // minus the three worked days.
        assertEquals(String.valueOf(now.getActualMaximum(Calendar.DAY_OF_MONTH) - 3), text(main, R.id.dayOffTextView));
        // Total work time is 16 h plus 7 h, shown as "23:00".
        assertEquals("23:00", text(main, R.id.workTimeTextView));

        // Cut-off on the 15th: the period runs from the 16th to the next 15th.
        shadowOf(main).clickMenuItem(R.id.cut_off_date);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        idle();
        Calendar from = (Calendar) now.clone();
        from.set(Calendar.DAY_OF_MONTH, 1);
        // If today is on or before the 15th, the period that contains it began on the 16th of the
        // previous month; otherwise it began on the 16th of this month. For example, on March 10
        // from becomes February, giving Feb 16 to Mar 15.
        from.add(Calendar.MONTH, first == 1 ? -1 : 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 1);
        assertEquals(day(from, 16) + "-" + day(to, 15), text(main, ViewIds.dateLabel));
        assertEquals("3", text(main, R.id.workDayTextView));
        // A period from the 16th to the next 15th has as many days as the month it starts in, for
        // example 13 + 15 = 28 from Feb 16, so off days are that count minus 3.
        assertEquals(String.valueOf(from.getActualMaximum(Calendar.DAY_OF_MONTH) - 3), text(main, R.id.dayOffTextView));

        // The next period holds no shifts, so the counters drop to zero and the snackbar reports
        // an empty month.
        main.findViewById(ViewIds.nextMonthButton).performClick();
        idle();
        Calendar after = (Calendar) to.clone();
        after.add(Calendar.MONTH, 1);
        assertEquals(day(to, 16) + "-" + day(after, 15), text(main, ViewIds.dateLabel));
        assertEquals("0", text(main, R.id.workDayTextView));
        assertEquals(main.getString(R.string.no_shift_event_data_in_the_month), snackbar(main));
    }

    /** A 15th cut-off period across the spring daylight-saving change, with night shifts at 0:00. */
    @Test
    public void cutOffPeriodIncludesItsFirstMidnightAndStopsBeforeTheNext() {
        TimeZone zone = TimeZone.getDefault();
        // New York switches to daylight-saving time on March 9, 2025, inside the Feb 16 to Mar 15
        // period, so one day in it is 23 hours long.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            ShiftEventManager manager = new ShiftEventManager(RuntimeEnvironment.getApplication());
            manager.seedDefaultShiftPatterns();
            User me = User.getOrCreateDefault();
            List<ShiftPattern> patterns = ShiftPattern.listByCompany(me.defaultCompany);
            // Pattern 1 is Day and pattern 5 is Night; the Feb 15 and Mar 16 shifts sit just
            // outside the period on either side.
            manager.createShiftEvent(2025, 2, 15, patterns.get(1), me);   // before the period
            Event first = manager.createShiftEvent(2025, 2, 16, patterns.get(5), me);   // Night 0:00
            manager.createShiftEvent(2025, 3, 15, patterns.get(1), me);   // Day, last day
            Event after = manager.createShiftEvent(2025, 3, 16, patterns.get(5), me);   // next period
            // A start keeps the clock's milliseconds when it is set; these two fall on 0:00.000.
            for (Event night : Arrays.asList(first, after)) {
                // Drops the sub-second milliseconds so the start lies exactly at 0:00:00.000; for
                // example, a start 456 ms past the second loses those 456 ms.
                night.startDatetime -= night.startDatetime % 1000;
                night.save();
            }

            CalendarViewModel model = new CalendarViewModel();
            model.getCurrentDate().getValue().set(2025, Calendar.MARCH, 10);
            // Both summaries are fetched once before the cut-off is set; the values read below are
            // the ones recomputed after setCutOffDay.
            model.getMonthlySummary();
            model.getSummaryList();
            model.setCutOffDay(15);
            WorkSummary summary = model.getMonthlySummary().getValue();
            // Only the Feb 16 night and the Mar 15 day count: the Feb 16 start at exactly midnight
            // is inside the period, and the Mar 16 midnight start is outside it.
            assertEquals(2, summary.getWorkDays());
            assertEquals(26, summary.getOffDays());   // Feb 16 - Mar 15: 28 days
            // 15 hours is the Day's 8 plus 7 from the Night.
            assertEquals("15:00", summary.getWorkTime());
            List<Integer> counts = new ArrayList<>();   // Day, Early, Mid, Late, Night
            for (ShiftPatternStats stats : model.getSummaryList().getValue()) {
                counts.add(stats.getEventCount());
            }
            // One entry per pattern in the order Day, Early, Mid, Late, Night: one Day and one
            // Night.
            assertEquals(Arrays.asList(1, 0, 0, 0, 1), counts);

            // Jan 31 is past a cut-off on the 29th, so the period ends with February's last day.
            model.getCurrentDate().getValue().set(2025, Calendar.JANUARY, 31);
            model.setCutOffDay(29);
            // getToDate is the exclusive end: for a period ending on February 28, it returns March
            // 1.
            Calendar end = model.getToDate();
            assertEquals(Calendar.MARCH, end.get(Calendar.MONTH));
            assertEquals(1, end.get(Calendar.DAY_OF_MONTH));
        } finally {
            // Restores the zone even when an assertion fails, so later tests keep the default.
            TimeZone.setDefault(zone);
        }
    }
}
