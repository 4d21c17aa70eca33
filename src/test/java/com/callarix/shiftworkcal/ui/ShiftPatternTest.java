/*
 * Robolectric tests cover the pattern list screen: opening the editor for a tapped or new row,
 * drag reordering, swipe deletion with confirmation, and setting every alarm at once. Two readers
 * compare the screen with storage: rows() takes the names the RecyclerView shows, and stored()
 * takes the names in stored order while checking that sortNumber counts up without gaps. The
 * editor round trip is replayed by hand. The test takes the intent the list started, builds
 * ShiftEditActivity from it, and passes the editor's result back through receiveResult.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.ShiftEditActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")   // tall enough to lay out every row
public class ShiftPatternTest {
    private MainActivity main;
    private User user;
    /**
     * Six patterns to begin with, which is why adding one gives seven.
     */
    private List<ShiftPattern> patterns;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user = User.getOrCreateDefault();
        patterns = ShiftPattern.listByCompany(user.defaultCompany);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T> T drawer(int itemId) {
        NavigationView nav = main.findViewById(ViewIds.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Reads only the children the RecyclerView has laid out, so the tall qualifier on the class is
     * needed to see every row; a row whose itemContent is hidden is skipped.
     */
    private List<String> rows() {
        RecyclerView list = main.findViewById(ViewIds.shiftListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(ViewIds.itemContent).getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(ViewIds.nameTextView)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Fails unless sortNumber runs 0, 1, 2 … in list order, so a reorder or delete that leaves a
     * gap or a duplicate number is caught here.
     */
    private static List<String> stored(User user) {
        List<String> names = new ArrayList<>();
        long sort = 0;
        for (ShiftPattern p : ShiftPattern.listByCompany(user.defaultCompany)) {
            assertEquals(sort++, p.sortNumber);
            names.add(p.name);
        }
        return names;
    }

    /** Runs the editor the list started, types the name, taps Done and hands the result back. */
    private Intent editAndSave(String name) {
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ShiftEditActivity editor = Robolectric.buildActivity(ShiftEditActivity.class, started).setup().get();
        ((EditText) editor.findViewById(ViewIds.shiftNameEditText)).setText(name);
        editor.findViewById(ViewIds.doneButton).performClick();
        // Hands the editor's result code and data to the list's result handling, the only path by
        // which the edited or new pattern reaches the rows.
        shadowOf(main).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        return started;
    }

    @Test
    public void drawerPatternListOpensEditorForTapAndAddAndShowsResult() {
        drawer(R.id.main_menu_shift_pattern_list);
        List<String> names = new ArrayList<>();
        for (ShiftPattern p : patterns) {
            names.add(p.name);
        }
        assertEquals(names, rows());

        ((RecyclerView) main.findViewById(ViewIds.shiftListView)).getChildAt(1).performClick();
        Intent started = editAndSave("Early bird");
        assertEquals(patterns.get(1).uuid, started.getStringExtra("ShiftPatternUuid"));
        names.set(1, "Early bird");
        assertEquals(names, rows());

        // The add button starts the editor with the UserUuid extra instead, and the new pattern
        // goes to the end of the list.
        main.findViewById(ViewIds.addButton).performClick();
        started = editAndSave("Extra");
        assertEquals(user.uuid, started.getStringExtra("UserUuid"));
        names.add("Extra");
        assertEquals(names, rows());
        assertEquals(7, ShiftPattern.listByCompany(user.defaultCompany).size());
    }

    @Test
    public void dragAndSwipeDeleteStoreTheOrder() {
        ShiftEventManager manager = new ShiftEventManager(main);
        manager.createShiftEvent(2024, 3, 1, patterns.get(2), user);
        Event other = manager.createShiftEvent(2024, 3, 2, patterns.get(3), user);
        ShiftPatternListFragment fragment = drawer(R.id.main_menu_shift_pattern_list);

        // Two adjacent swaps carry row 0 down to position 2, and the drop stores the result: [1,
        // 2, 0, 3, 4, 5].
        fragment.itemTouchOnMove(0, 1);
        fragment.itemTouchOnMove(1, 2);
        fragment.itemTouchDropped(0, 2);
        idle();
        List<String> expected = new ArrayList<>();
        for (int i : new int[] {1, 2, 0, 3, 4, 5}) {
            expected.add(patterns.get(i).name);
        }
        assertEquals(expected, stored(user));

        // Swiping asks for confirmation; the negative button puts the row back and keeps the
        // order.
        fragment.itemSwiped(0, ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(expected, rows());

        // Row 1 now holds patterns.get(2). Confirming deletes it along with its Mar 1 shift,
        // renumbers the rest, and leaves the Mar 2 shift of another pattern alone.
        fragment.itemSwiped(1, ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        expected.remove(1);
        assertEquals(expected, stored(user));
        assertEquals(expected, rows());
        assertNull(ShiftPattern.findByUuid(patterns.get(2).uuid));
        assertNull(Event.findShift(2024, 3, 1, user.defaultCompany, user));
        assertEquals(other.getId(), Event.findShift(2024, 3, 2, user.defaultCompany, user).getId());
    }

    @Test
    public void settingsSetsEveryAlarmAtOnceOrTurnsThemOff() throws InterruptedException {
        SettingsFragment settings = drawer(R.id.main_menu_settings);
        // A single-element set shows every pattern got the same flag and minute: item 5 turns
        // alarms on at 60, and item 0 turns them off at 0.
        assertEquals(Collections.singleton("true 60"), chooseCollectiveAlarm(settings, 5));
        assertEquals(Collections.singleton("false 0"), chooseCollectiveAlarm(settings, 0));
    }

    /** Picks the item, waits for the task's snackbar, and returns the patterns' alarm settings. */
    private Set<String> chooseCollectiveAlarm(SettingsFragment settings, int item) throws InterruptedException {
        settings.findPreference("set_alarm_time_collectively").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The snackbar text the test waits for is the chosen item's label followed by the
        // changed-alarm suffix.
        String expected = dialog.getListView().getAdapter().getItem(item) + main.getString(R.string.shift_alarm_time_changed);
        dialog.getListView().performItemClick(null, item, item);
        TextView snackbar = null;
        // Polls up to 100 times, 50 ms apart, because the change runs as a task; the loop ends
        // early as soon as the expected text shows.
        for (int i = 0; i < 100 && (snackbar == null || !expected.equals(snackbar.getText().toString())); i++, Thread.sleep(50)) {
            idle();
            snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        }
        assertEquals(expected, snackbar.getText().toString());
        Set<String> alarms = new HashSet<>();
        for (ShiftPattern p : ShiftPattern.listByCompany(user.defaultCompany)) {
            // Each pattern adds its notification flag and minute as one string, and the set merges
            // equal values.
            alarms.add(p.notification + " " + p.notificationMinute);
        }
        return alarms;
    }
}
