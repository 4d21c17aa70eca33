/*
 * A single Robolectric test exercises the multi-user shift table. It builds twelve ordered users,
 * places shifts in this month and the next, and opens the table from the drawer. It then checks
 * the drawn texts, the scroll views that follow one another, the next-month button, and a row tap
 * that opens shift input for that user. Text is captured by drawing a view into a Canvas whose
 * drawText records the cell position, so the assertions name columns and rows instead of pixels.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.view.ShiftTableView;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShiftTableTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts a view draws, each as "text@column,row" of its cells (45dp high, width given). */
    private static List<String> drawn(View view, int cellWidthDp) {
        float density = view.getResources().getDisplayMetrics().density;
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is overridden, so text drawn
        // through any other overload goes unrecorded.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Pixels divided by density give dp, and dp divided by the cell size gives the
                // index. With density 2 and 45 dp cells, x = 360 gives column 4, the 5th of the
                // month.
                texts.add(text + "@" + (int) (x / density / cellWidthDp) + "," + (int) (y / density / 45));
            }
        });
        return texts;
    }

    private static String month(Calendar calendar) {
        // The US locale keeps the digits fixed, so the result can be compared with the activity
        // title.
        return new SimpleDateFormat("yyyy/MM", Locale.US).format(calendar.getTime());
    }

    @Test
    public void drawerTableShowsEveryUsersMonthScrollsInStepAndOpensInputForRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User me = User.getOrCreateDefault();
        User ann = User.create("Ann");
        // sortNumber sets the row order: the default user first, then Ann, then U2 to U11.
        ann.sortNumber = 1;
        ann.save();
        for (int i = 2; i < 12; i++) {
            User other = User.create("U" + i);
            other.sortNumber = i;
            other.save();
        }
        List<ShiftPattern> patterns = ShiftPattern.listByCompany(me.defaultCompany);
        ShiftEventManager manager = new ShiftEventManager(main);
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        // Setting day 1 before adding a month keeps the roll correct: Jan 31 would otherwise
        // become early March, while Jan 1 plus one month is Feb 1.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        manager.createShiftEvent(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 5, patterns.get(4), me);
        manager.createShiftEvent(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 3, patterns.get(1), ann);
        manager.createShiftEvent(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 2, patterns.get(2), me);

        NavigationView nav = main.findViewById(ViewIds.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.main_menu_multi_user_shift_table));
        idle();
        assertEquals(month(now), main.getTitle().toString());
        HorizontalScrollView body = main.findViewById(ViewIds.mainHorizontalScrollView);
        HorizontalScrollView dates = main.findViewById(ViewIds.dateScrollView);
        ScrollView rows = main.findViewById(ViewIds.mainScrollView);
        ScrollView names = main.findViewById(ViewIds.nameScrollView);
        ShiftTableView table = (ShiftTableView) body.getChildAt(0);
        // Me's day 5 shift sits in row 0, column 4, and Ann's day 3 shift in row 1, column 2; the
        // shift next month is not drawn.
        assertEquals(Arrays.asList("Late@4,0", "Day@2,1"), drawn(table, 45));
        // The name column uses 110 dp cells; only the first three rows are compared.
        assertEquals(Arrays.asList("Me@0,0", "Ann@0,1", "U2@0,2"), drawn(names.getChildAt(0), 110).subList(0, 3));

        // Scrolled to today's column; the date header and the name column follow the body.
        int today = (int) ((now.get(Calendar.DAY_OF_MONTH) - 1) * 45 * main.getResources().getDisplayMetrics().density);
        // The scroll is capped at the table width minus the viewport, so late in a month the
        // scroll stops short of today's offset.
        assertEquals(Math.min(today, table.getWidth() - body.getWidth()), body.getScrollX());
        assertEquals(body.getScrollX(), dates.getScrollX());
        // Each pair is linked both ways: the header moves the body, the names move the rows, and
        // the rows move the names.
        dates.scrollTo(7, 0);
        assertEquals(7, body.getScrollX());
        names.scrollTo(0, 9);
        assertEquals(9, rows.getScrollY());
        rows.scrollTo(0, 4);
        assertEquals(4, names.getScrollY());

        main.findViewById(ViewIds.nextMonthButton).performClick();
        assertEquals(month(next), main.getTitle().toString());
        // The same table view is redrawn for the next month and now shows only the shift on the
        // 2nd.
        assertEquals(Arrays.asList("Early@1,0"), drawn(table, 45));

        // A tap on Ann's row opens shift input for Ann at the table's month.
        float y = table.getResources().getDisplayMetrics().density * 45 * 1.5f;
        // 1.5 rows down is the middle of row 1, which is Ann's row, and x = 20 px falls in the
        // first column.
        long t = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        idle();
        ShiftInputFragment input = (ShiftInputFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(ann.uuid, input.getArguments().getString("user_uuid"));
        // Input opens at the month the table shows, not at the current month.
        assertEquals(month(next), month(input.getSelectedDate()));
        assertTrue(main.getTitle().toString().startsWith("Ann:"));
    }
}
