/*
 * Robolectric tests of MainActivity's start-up and navigation. They cover the tutorial flow, the
 * defaults written to default shared preferences, shift-pattern seeding, and the drawer and back
 * stack. Each test builds the activity with `setup()`, which runs it through create, start and
 * resume. It then reads the shown fragment through `current`, which first idles the main looper so
 * pending fragment transactions have been committed. Tests that must skip the tutorial store
 * `tutorial_shown` and `version_code` before building the activity, because those two preferences
 * decide whether anything else is started.
 */
package com.callarix.shiftworkcal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.AdBannerFragment;
import com.callarix.shiftworkcal.ui.DashboardFragment;
import com.callarix.shiftworkcal.ui.SettingsFragment;
import com.callarix.shiftworkcal.ui.ShiftInputFragment;
import com.callarix.shiftworkcal.ui.ShiftPatternListFragment;
import com.callarix.shiftworkcal.ui.ShiftTableFragment;
import com.callarix.shiftworkcal.ui.UserListFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the application's default preferences, the same store MainActivity and
     * TutorialActivity read and write, so tests can preset flags or check what start-up wrote.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private Fragment current(MainActivity activity) {
        // Fragment transactions are committed asynchronously; without idling, findFragmentById
        // could still return the fragment that was shown before the last navigation call.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A tap on the page the tutorial's pager shows at that position. */
    private static void touchPage(TutorialActivity tutorial, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how the page fragment at a given position is found. requireView throws if that page has
        // not been created yet.
        View page = tutorial.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + position).requireView();
        long now = SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by an UP at the same point (10, 10) is read as a tap on the
        // page.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void firstStartShowsTutorialThatTheLastPageOrStartButtonCloses() {
        // With empty preferences this is a first start, so MainActivity launches the tutorial for
        // a result with request code 1000, while the calendar banner fragment is already in the
        // container behind it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        assertTrue(current(activity) instanceof AdBannerFragment);

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        ViewPager pager = tutorial.findViewById(ViewIds.pager);
        // Tapping the first page must not close the tutorial; only a tap on the last page does.
        touchPage(tutorial, 0);
        assertFalse(tutorial.isFinishing());
        // Starts at 1 because page 0 is already current. Idling after each page change lets the
        // pager settle before the next one.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        touchPage(tutorial, pager.getCurrentItem());
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        assertTrue(prefs().getBoolean("tutorial_shown", false));

        // Delivers the tutorial's OK result back to MainActivity's onActivityResult, which keeps
        // the activity open on the calendar.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        assertTrue(current(activity) instanceof AdBannerFragment);

        // Built with no intent, the tutorial still returns RESULT_OK through its start button, so
        // that exit does not depend on the launching intent.
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        again.findViewById(ViewIds.startButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void backOutOfTheTutorialClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled tutorial, as after pressing back, makes MainActivity finish itself instead
        // of showing the calendar.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartShowsTheCalendarDirectly() {
        // Setting `version_code` to 1, the value UpdateInfoActivity stores when closed, keeps the
        // update page from starting along with the tutorial, so no activity at all is launched.
        prefs().edit().putBoolean("tutorial_shown", true).putInt("version_code", 1).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(current(activity) instanceof AdBannerFragment);
    }

    @Test
    public void startUpWritesDefaultsSeedsPatternsAndMigratesOnce() {
        // Only the first start writes these defaults, sets both migration flags and seeds six
        // patterns for the default user's company.
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences prefs = prefs();
        assertEquals("japanese__ja", prefs.getString("country_list_for_holiday", null));
        assertEquals("1", prefs.getString("start_day_of_week", null));
        assertEquals("MEDIUM", prefs.getString("shift_name_size", null));
        assertEquals("ALARM", prefs.getString("shift_alarm_type", null));
        assertEquals("0", prefs.getString("cut_off_date", null));
        assertTrue(prefs.getBoolean("migrate_1_0_4", false));
        assertTrue(prefs.getBoolean("migrate_data_3", false));
        assertEquals(6, ShiftPattern.listByCompany(User.getOrCreateDefault().defaultCompany).size());

        // A second start must not seed again; the pattern count stays at 6, so seeding can be
        // repeated without duplicating rows.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(6, ShiftPattern.listByCompany(User.getOrCreateDefault().defaultCompany).size());
    }

    @Test
    public void drawerOpensEachSectionAndBackReturns() {
        prefs().edit().putBoolean("tutorial_shown", true).putInt("version_code", 1).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) activity.findViewById(ViewIds.navigationView)).getMenu();
        // Drawer item 3 opens the shift table; the options-menu user list is then pushed on top of
        // it as a back-stack entry.
        activity.onNavigationItemSelected(drawer.getItem(3));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_user_list));
        assertTrue(current(activity) instanceof UserListFragment);
        // Back pops to the shift table and re-checks its drawer item. A second back returns to the
        // start section, item 0.
        activity.onBackPressed();
        assertTrue(current(activity) instanceof ShiftTableFragment);
        assertTrue(drawer.getItem(3).isChecked());
        activity.onBackPressed();
        assertTrue(current(activity) instanceof AdBannerFragment);
        assertTrue(drawer.getItem(0).isChecked());

        // The array index equals the drawer item index, so sections[i] is the fragment that drawer
        // item i must show.
        Class<?>[] sections = {AdBannerFragment.class, ShiftInputFragment.class, ShiftPatternListFragment.class,
                ShiftTableFragment.class, DashboardFragment.class, SettingsFragment.class};
        // Walks from item 5 down to 0 so that every selection switches away from the section shown
        // before it.
        for (int i = sections.length - 1; i >= 0; i--) {
            activity.onNavigationItemSelected(drawer.getItem(i));
            assertEquals(sections[i], current(activity).getClass());
            assertTrue(drawer.getItem(i).isChecked());
        }
        // The preferences still skip the tutorial here, so a fresh activity sits on its start
        // section with an empty back stack, and back finishes it.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }
}
