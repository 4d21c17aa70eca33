/*
 * Drives the note editor end to end under Robolectric, starting each test from a MainActivity
 * whose tutorial flag and holiday stamp are preset. open() taps day 15 on the calendar and then
 * the note area, and builds NoteEditActivity from the intent MainActivity queued. Every result is
 * read back from the Event whose id that intent carries, so open() must set `request` before
 * note() is called. The picker helpers find IconInputDialogFragment by its tag and click grid
 * cells inside its tab host. tearDown clears process-wide emoji state so the font-provider test
 * cannot leak into the others.
 */
package com.callarix.shiftworkcal.ui;

import static com.callarix.shiftworkcal.ui.CalendarScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.emoji2.text.EmojiCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.DeviceStandIns;
import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.NoteEditActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.IconManager;
import com.callarix.shiftworkcal.model.IconType;
import com.callarix.shiftworkcal.playstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NoteEditorTest {
    private MainActivity main;
    private AdBannerFragment calendar;
    /**
     * Set by each open() call and read by note(), so it always refers to the most recently opened
     * editor.
     */
    private Intent request;

    @Before
    public void setUp() {
        // Both keys are written before the activity is built, so MainActivity reads them during
        // setup; the holiday stamp value comes from CalendarScreenTest.stamp(0).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown", true).putString("holiday_updated", CalendarScreenTest.stamp(0)).apply();
        // setup() runs the activity through create, start and resume, and the idle() call that
        // follows drains posted work so the calendar fragment has a view to tap.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        calendar = main.getCalendarFragment();
    }

    /** EmojiCompat and the emoji groups are process-wide: each test starts without them. */
    @After
    public void tearDown() {
        EmojiCompat.reset((EmojiCompat) null);
        IconManager.INSTANCE.setEmojiGroups(null);
    }

    /** Taps the 15th, then the note area: the editor the calendar asks for. */
    private ActivityController<NoteEditActivity> open() {
        // Every month has a 15th, so the tap lands on a real day whatever month the test runs in.
        CalendarScreenTest.tap(calendar.getAdapter().getCurrentView(), 15);
        calendar.requireView().findViewById(ViewIds.noteTextView).performClick();
        // Robolectric does not launch the editor itself, so the intent MainActivity queued is
        // taken and used to build NoteEditActivity with exactly the extras the app sent.
        request = shadowOf(main).getNextStartedActivity();
        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, request).setup();
        idle();
        return editor;
    }

    private Event note() {
        // Reloads the event from storage on each call, so assertions see what the editor saved
        // rather than a held copy; after the delete test, this returns null.
        return Event.findById(request.getLongExtra("event_id", 0));
    }

    /**
     * Replaces the whole text without key events, so the tests check when the editor writes it to
     * the Event, not how typing is handled.
     */
    private static void type(Activity editor, String text) {
        ((EditText) editor.findViewById(ViewIds.noteTextView)).setText(text);
    }

    @Test
    public void textIsSavedOnBackHomeAndStopAndTheCalendarShowsIt() {
        NoteEditActivity editor = open().get();
        type(editor, "gym");
        // First save route is the hardware back key: the editor finishes and the note already
        // holds the text.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
        assertEquals("gym", note().note);
        // The result comes back cancelled with no data, so the calendar's refreshed note text
        // below cannot come from the result payload.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("gym", ((TextView) calendar.requireView().findViewById(ViewIds.noteTextView)).getText().toString());

        // Reopening the same day shows the saved text, so the editor loads the existing note
        // rather than starting blank.
        editor = open().get();
        assertEquals("gym", ((EditText) editor.findViewById(ViewIds.noteTextView)).getText().toString());
        type(editor, "swim");
        // Second save route is the toolbar up button.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertEquals("swim", note().note);

        ActivityController<NoteEditActivity> controller = open();
        type(controller.get(), "run");
        // Third save route is pausing and stopping without finishing, which still writes the text.
        controller.pause().stop();
        assertEquals("run", note().note);
    }

    /**
     * Clicks an icon button and returns the dialog fragment tagged note_edit_dialog, or null when
     * the editor refused to open it.
     */
    private IconInputDialogFragment picker(NoteEditActivity editor, int button) {
        editor.findViewById(button).performClick();
        idle();
        return (IconInputDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("note_edit_dialog");
    }

    /** The picker's tab with that tag, or null. */
    private static TabHost.TabSpec tab(IconInputDialogFragment picker, String tag) {
        return shadowOf((TabHost) picker.requireView().findViewById(android.R.id.tabhost)).getSpecByTag(tag);
    }

    /** Picks the item at position on the picker's tab (history, emoji_N or image_0). */
    private static void pick(IconInputDialogFragment picker, String tab, int position) {
        ((TabHost) picker.requireView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        // Switching tabs creates that tab's grid fragment through posted work, so the looper must
        // be drained before the child fragment lookup.
        idle();
        // Each tab's grid is a child fragment of the picker, tagged with the tab's own tag.
        Fragment grid = picker.getChildFragmentManager().findFragmentByTag(tab);
        GridView view = grid.requireView().findViewById(ViewIds.gridView);
        // Builds a fresh cell for the position and passes the position as both position and id, as
        // a real tap on that cell would.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    @Test
    public void iconsComeFromThePickerAndIconTwoWaitsForIconOne() {
        NoteEditActivity editor = open().get();
        // Icon 2 before icon 1 opens no dialog; a toast explains why instead.
        assertNull(picker(editor, ViewIds.iconButton2));
        assertEquals(editor.getString(R.string.message_select_icon1st), ShadowToast.getTextOfLatestToast());

        IconInputDialogFragment picker = picker(editor, ViewIds.iconButton1);
        // tearDown reset the emoji groups, so the picker has no emoji tab but still has the
        // bundled image tab.
        assertNull(tab(picker, "emoji_0"));
        assertNotNull(tab(picker, "image_0"));
        // Picking image 1 stores its name and image type and closes the dialog.
        pick(picker, "image_0", 1);
        assertEquals("icon_square_blue", note().icon);
        assertEquals(IconType.ICON_DEFAULT_IMAGE, note().iconType);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("note_edit_dialog"));

        // The image just chosen is the first history entry, and picking it fills the second icon.
        pick(picker(editor, ViewIds.iconButton2), "history", 0);
        assertEquals("icon_square_blue", note().secondIcon);

        // Cancel clears icon 1, after which icon 2 is refused again.
        picker(editor, ViewIds.iconButton1).requireView().findViewById(ViewIds.cancelButton).performClick();
        idle();
        assertNull(note().icon);
        // Resetting toasts makes the next assertion prove that a new toast was shown, not the
        // earlier one.
        ShadowToast.reset();
        assertNull(picker(editor, ViewIds.iconButton2));
        assertEquals(editor.getString(R.string.message_select_icon1st), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourFromThePickerAndDeleteAfterConfirm() {
        NoteEditActivity editor = open().get();
        editor.findViewById(ViewIds.colorButton).performClick();
        idle();
        // Accepting the colour dialog unchanged still saves a colour; the check compares the
        // stored value with the note area's background rather than with a fixed number.
        DialogFragment colours = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("color_picker_dialog");
        ((AlertDialog) colours.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int colour = note().color;
        assertEquals(colour, ((ColorDrawable) editor.findViewById(ViewIds.noteTextView).getBackground()).getColor());

        // Delete asks first; only the positive button removes the event and finishes the editor.
        shadowOf(editor).clickMenuItem(R.id.action_delete_note);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertNull(note());
    }

    /** The app started as the start does, with Play services' font provider on the device. */
    @Test
    @Config(shadows = DeviceStandIns.class)
    public void emojiGroupsLoadFromTheFontProviderAndShowInThePicker() throws Exception {
        // Emoji groups load after startup off the test thread; the loop polls up to 100 times 50
        // ms apart, about 5 seconds, draining the main looper each time, and stops once any group
        // appears.
        for (int i = 0; i < 100 && IconManager.INSTANCE.getEmojiGroupCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(EmojiCompat.LOAD_STATE_SUCCEEDED, EmojiCompat.get().getLoadState());
        // Five groups give tabs emoji_0 to emoji_4, so emoji_5 must be absent.
        assertEquals(5, IconManager.INSTANCE.getEmojiGroupCount());

        NoteEditActivity editor = open().get();
        IconInputDialogFragment picker = picker(editor, ViewIds.iconButton1);
        assertNotNull(tab(picker, "emoji_4"));
        assertNull(tab(picker, "emoji_5"));
        // Group 1's tab indicator shows its first emoji, the same item picked at position 0 below.
        assertEquals("🐶", ((TextView) shadowOf(tab(picker, "emoji_1")).getIndicatorAsView().findViewById(R.id.textView)).getText().toString());
        pick(picker, "emoji_1", 0);
        assertEquals("🐶", note().icon);
        assertEquals(IconType.ICON_EMOJI, note().iconType);

        // History: the square, then the dog. A cell scrolled away is reused for the other kind.
        pick(picker(editor, ViewIds.iconButton2), "image_0", 1);
        // History now holds both an image and an emoji, so reopening the picker reaches both kinds
        // of cell.
        picker = picker(editor, ViewIds.iconButton1);
        ((TabHost) picker.requireView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("history");
        idle();
        GridView history = picker.getChildFragmentManager().findFragmentByTag("history").requireView().findViewById(ViewIds.gridView);
        // One cell is created for position 1 and then rebound to position 0 and back, as a
        // scrolling GridView recycles views.
        View cell = history.getAdapter().getView(1, null, history);
        history.getAdapter().getView(0, cell, history);
        // Binding the image entry into a cell that showed an emoji leaves the emoji text empty.
        assertEquals("", ((TextView) cell.findViewById(ViewIds.iconGridEmoji)).getText().toString());
        history.getAdapter().getView(1, cell, history);
        // Binding the emoji entry back leaves no image drawable, so each bind clears what the
        // other kind set.
        assertNull(((ImageView) cell.findViewById(ViewIds.iconGridImage)).getDrawable());
    }
}
