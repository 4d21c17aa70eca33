/*
 * Robolectric tests drive shift input, the shift table and the shift plan screens through a real
 * MainActivity, then read the stored shifts back with Event.findShift to check what the taps
 * wrote. Before each test, setUp builds the activity and loads the default user and the patterns
 * of that user's company. The helpers open drawer entries, tap input buttons and let the main
 * looper run for one second, so posted work has finished before any assertion. Every UI action is
 * followed by that idle step, and the plan flow also polls for a dialog that appears after saving
 * in the background.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.ShiftPlanActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.view.MonthlyCalendarView;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShiftInputTest {
    private MainActivity main;
    private User user;
    /**
     * The company's patterns in stored order, picked by position; the assertions show that input
     * button n writes patterns.get(n - 1), so button 2 writes patterns.get(1).
     */
    private List<ShiftPattern> patterns;
    /**
     * Writes shifts straight to storage, so the UI meets days that are already filled.
     */
    private ShiftEventManager manager;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user = User.getOrCreateDefault();
        patterns = ShiftPattern.listByCompany(user.defaultCompany);
        manager = new ShiftEventManager(main);
    }

    /**
     * The main looper is paused under Robolectric; this runs everything posted or delayed up to
     * one second ahead, so fragment transactions, page turns and redraws take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Delivers the menu item to the same listener a drawer tap reaches, then returns whatever
     * fragment now fills the container. The cast is unchecked, so a wrong type argument fails only
     * where the caller uses the result.
     */
    private <T> T drawer(int itemId) {
        NavigationView nav = main.findViewById(ViewIds.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Taps one child of the input button row and settles the looper; in these tests index 0 clears
     * or removes, and the other indexes write a pattern.
     */
    private static void click(ViewGroup buttons, int index) {
        buttons.getChildAt(index).performClick();
        idle();
    }

    /**
     * Assumes the pager's adapter is a CalendarPagerAdapter and returns the month view on screen
     * now.
     */
    private static MonthlyCalendarView page(ShiftInputFragment fragment) {
        ViewPager pager = fragment.requireView().findViewById(ViewIds.calendarPager);
        return ((CalendarPagerAdapter) pager.getAdapter()).getCurrentView();
    }

    /**
     * Calendar months count from 0 while Event.findShift takes 1 to 12, hence the + 1; the null
     * assertions show it returns null for a day without a shift.
     */
    private Event shiftOn(Calendar day, User who) {
        return Event.findShift(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), who.defaultCompany, who);
    }

    /**
     * Works on a clone so the caller's Calendar is left alone; add rolls over month ends, so Jan
     * 30 plus 2 gives Feb 1.
     */
    private static Calendar plusDays(Calendar day, int days) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    @Test
    public void drawerShiftInputWritesDayByDayAcrossMonthEndAndResets() {
        ShiftInputFragment fragment = drawer(R.id.main_menu_shift_input);
        ViewGroup buttons = main.findViewById(ViewIds.shiftInputButtonsContainer);

        // Tap the first cell of the last week: a day of this month at most 7 days before its end.
        MonthlyCalendarView page = page(fragment);
        long now = SystemClock.uptimeMillis();
        // Width / 14 is the middle of the first of seven columns, so a 700 px view gives x = 50; y
        // sits two pixels above the bottom edge, inside the last drawn row.
        float x = page.getWidth() / 14f, y = page.getHeight() - 2;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Calendar first = page.getSelectedDate();
        // Days from the selected day through month end, both counted: selecting the 27th of a
        // 31-day month gives 31 - 27 + 1 = 5.
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH) - first.get(Calendar.DAY_OF_MONTH) + 1;
        // A shift already on the first day; the check after the loop expects the same event id, so
        // input changes its pattern and keeps the event.
        Event existing = manager.createShiftEvent(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1,
                first.get(Calendar.DAY_OF_MONTH), patterns.get(0), user);
        // first + days is the 1st of next month and one more day is the 2nd, which matches the
        // literal 2 passed below.
        Calendar second = plusDays(first, days + 1);
        manager.createShiftEvent(second.get(Calendar.YEAR), second.get(Calendar.MONTH) + 1, 2, patterns.get(3), user);

        // Each tap writes patterns.get(1) and moves the selection on one day, so after `days` taps
        // the selection has crossed into the next month and the pager has turned to the index
        // asserted below.
        for (int i = 0; i < days; i++) {
            click(buttons, 2);
        }
        assertEquals(5001, ((ViewPager) main.findViewById(ViewIds.calendarPager)).getCurrentItem());
        click(buttons, 3);      // the 1st of the next month
        click(buttons, 0);      // reset: the 2nd's shift goes

        for (int i = 0; i < days; i++) {
            assertEquals(patterns.get(1).getId(), shiftOn(plusDays(first, i), user).shiftPattern.getId());
        }
        assertEquals(existing.getId(), shiftOn(first, user).getId());
        // The 1st of next month, written by button 3 as patterns.get(2).
        assertEquals(patterns.get(2).getId(), shiftOn(plusDays(second, -1), user).shiftPattern.getId());
        // The reset on the 2nd removed the shift that was created before the taps.
        assertNull(shiftOn(second, user));
        // The date handed back to the calendar follows the selection, now on the 3rd.
        assertEquals(second.get(Calendar.MONTH), fragment.getCurrentDate().get(Calendar.MONTH));
        assertEquals(3, fragment.getCurrentDate().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void shiftTableRowOpensInputForThatUser() {
        // A second user: the title prefix and the stored shift show that input acts for Ann and
        // leaves the default user's day empty.
        User ann = User.create("Ann");
        this.<ShiftTableFragment>drawer(R.id.main_menu_multi_user_shift_table).onUserClick(ann);
        idle();
        ShiftInputFragment fragment = (ShiftInputFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(main.getTitle().toString().startsWith("Ann:"));
        Calendar day = page(fragment).getSelectedDate();
        click((ViewGroup) main.findViewById(ViewIds.shiftInputButtonsContainer), 2);
        assertEquals(patterns.get(1).getId(), shiftOn(day, ann).shiftPattern.getId());
        assertNull(shiftOn(day, user));
    }

    @Test
    public void shiftPlanFromInputMenuCyclesCellsOverPickedRange() throws InterruptedException {
        drawer(R.id.main_menu_shift_input);
        // The menu action starts the plan with startActivityForResult; Robolectric records the
        // intent without launching it, so the test builds the activity itself.
        shadowOf(main).clickMenuItem(R.id.menu_open_shift_plan);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShiftPlanActivity.class.getName(), intent.getComponent().getClassName());
        // Turned once, as a rotation does: the restored plan is the only one and gets the done action.
        ShiftPlanActivity plan = Robolectric.buildActivity(ShiftPlanActivity.class, intent).setup().recreate().get();
        assertEquals(1, plan.getSupportFragmentManager().getFragments().size());

        // Done with no cells shows only a message dialog and saves nothing.
        shadowOf(plan).clickMenuItem(R.id.shift_plan_input_done);
        assertEquals(plan.getString(R.string.shift_plan_no_inputted_shifts_message), messageOf(getLatestDialog()));
        getLatestDialog().dismiss();

        // A four-day range across a month end: Mar 30, Mar 31, Apr 1 and Apr 2.
        pickDate(plan, ViewIds.startDateButton, 2024, Calendar.MARCH, 30);
        pickDate(plan, ViewIds.endDateButton, 2024, Calendar.APRIL, 2);
        ViewGroup buttons = plan.findViewById(ViewIds.shiftInputButtonsContainer);
        // Buttons 2, 5 and 4 append cells for patterns 1, 4 and 3; reset drops the last one, which
        // leaves the two cells [1, 4].
        click(buttons, 2);
        click(buttons, 5);
        click(buttons, 4);
        click(buttons, 0);     // removes the last cell again
        assertEquals(2, ((android.widget.GridView) plan.findViewById(ViewIds.gridView)).getAdapter().getCount());

        shadowOf(plan).clickMenuItem(R.id.shift_plan_input_done);
        ((AlertDialog) getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK on the confirmation starts the save, and this dialog appears only when the save
        // ends, so the test polls instead of idling once.
        AlertDialog created = waitForDialog(plan.getString(R.string.shift_plan_created));
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(plan.isFinishing());

        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 30);
        // Two cells repeat over four days: Mar 30 gets pattern 1, Mar 31 gets 4, Apr 1 gets 1 and
        // Apr 2 gets 4.
        for (int i = 0; i < 4; i++) {
            assertEquals(patterns.get(i % 2 == 0 ? 1 : 4).getId(), shiftOn(plusDays(day, i), user).shiftPattern.getId());
        }
    }

    /**
     * The month is a 0-based Calendar constant, as DatePickerDialog.updateDate expects.
     */
    private static void pickDate(ShiftPlanActivity plan, int buttonId, int year, int month, int day) {
        plan.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads the framework's message TextView; a dialog built without a message has none, and the
     * cast and getText then fail.
     */
    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The plan is written on a background thread, which then shows this dialog. */
    private static AlertDialog waitForDialog(String message) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, for about five seconds. Each round runs what has
        // reached the main looper since the last one, and matching the text skips an older dialog
        // that may still be the latest.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            idle();
            Dialog dialog = getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(messageOf(dialog))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog: " + message);
    }

    @Test
    public void planCyclesOverInclusiveRangeAcrossMonthAndReassigns() {
        // Jan 29 lies before the range and must keep pattern 0; Feb 1 already has a shift whose
        // event id must survive the plan.
        manager.createShiftEvent(2024, 1, 29, patterns.get(0), user);
        Event kept = manager.createShiftEvent(2024, 2, 1, patterns.get(0), user);
        Calendar start = Calendar.getInstance();
        // The start is 07:00 and the end below is 18:00, which are the times of day the inline
        // comment on the end compares.
        start.set(2024, Calendar.JANUARY, 30, 7, 0);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.FEBRUARY, 5, 18, 0);   // later in its day than the start: Feb 6 stays out
        ArrayList<ShiftPattern> cells = new ArrayList<>(Arrays.asList(patterns.get(1), patterns.get(2), patterns.get(3)));

        // The assertions follow directly, so this path relies on every day being written by the
        // time saveShiftPlan returns.
        ShiftPlanManager.instance.saveShiftPlan(ShiftPlanManager.instance.createShiftPlan(cells, start.getTime(), end.getTime(), user));

        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.JANUARY, 30);
        // Jan 30 to Feb 5 is seven days taking the cells in turn by i % 3; Feb 1 is i = 2 and gets
        // cells.get(2), which is patterns.get(3).
        for (int i = 0; i < 7; i++) {
            assertEquals(cells.get(i % 3).getId(), shiftOn(plusDays(day, i), user).shiftPattern.getId());
        }
        assertEquals(kept.getId(), shiftOn(plusDays(day, 2), user).getId());
        assertEquals(patterns.get(0).getId(), shiftOn(plusDays(day, -1), user).shiftPattern.getId());
        assertNull(shiftOn(plusDays(day, 7), user));
    }
}
