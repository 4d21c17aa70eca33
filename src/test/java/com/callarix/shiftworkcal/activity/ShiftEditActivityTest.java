/*
 * Robolectric tests of ShiftEditActivity, the editor for one stored shift pattern. `setUp` seeds
 * the default patterns, gives the "Day" pattern a 15-minute alarm and opens the editor on it by
 * UUID. Tests then drive the editor's buttons and dialogs through small helpers: `pickTime` for
 * time pickers, `chooseAlarm` for the alert list and `errorShown` for validation messages.
 * Afterwards they check the displayed work time, the stored pattern and the shift events that use
 * it. Work time is the span from start to end, wrapping past midnight, minus the break.
 */
package com.callarix.shiftworkcal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShiftEditActivityTest {
    private ShiftPattern day;
    private ShiftEditActivity editor;

    @Before
    public void setUp() {
        new ShiftEventManager(RuntimeEnvironment.getApplication()).seedDefaultShiftPatterns();
        day = ShiftPattern.listByCompany(User.getOrCreateDefault().defaultCompany).get(1);   // Day 9:00, 9h, break 1:00
        // Enabling the alarm and saving before the editor opens makes the alert button start at
        // "15 minutes before", which later assertions rely on.
        day.notification = true;
        day.notificationMinute = 15;
        day.save();
        // The editor finds its pattern through this UUID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiftEditActivity.class).putExtra("ShiftPatternUuid", day.uuid);
        editor = Robolectric.buildActivity(ShiftEditActivity.class, intent).setup().get();
    }

    private TextView button(int id) {
        return editor.findViewById(id);
    }

    private String text(int id) {
        return button(id).getText().toString();
    }

    /**
     * Opens the button's time picker, the most recent dialog, sets the time and presses OK so the
     * editor takes the new value.
     */
    private void pickTime(int buttonId, int hour, int minute) {
        button(buttonId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads a validation message from the latest dialog and dismisses it before returning.
     */
    private static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /**
     * Opens the alert list and clicks a position: 0 is "no alert" and 4 is "30 minutes before".
     */
    private void chooseAlarm(int item) {
        button(ViewIds.alertButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editorValidatesEditsAndSavesWithItsEvents() {
        User user = User.getOrCreateDefault();
        // A shift on 10 May 2024 (months are 1-based) that uses this pattern, so saving must also
        // move it.
        Event shift = new ShiftEventManager(editor).createShiftEvent(2024, 5, 10, day, user);
        EditText name = editor.findViewById(ViewIds.shiftNameEditText);

        // An empty name is refused with an error dialog and the editor stays open.
        name.setText("");
        button(ViewIds.doneButton).performClick();
        assertEquals(editor.getString(R.string.shift_edit_no_name_error), errorShown());
        assertFalse(editor.isFinishing());
        name.setText("Night watch");

        pickTime(ViewIds.startTimeButton, 22, 0);
        pickTime(ViewIds.endTimeButton, 6, 30);    // past midnight: 8:30 long
        // 22:00 to 6:30 wraps past midnight into an 8:30 span; minus the 1:00 break that is 7:30.
        assertEquals("7:30", text(ViewIds.workTimeTextView));
        pickTime(ViewIds.breakTimeButton, 9, 0);   // longer than the shift
        // A refused break leaves the previous break value in place.
        assertEquals(editor.getString(R.string.shift_edit_time_error), errorShown());
        assertEquals("1:00", text(ViewIds.breakTimeButton));

        // Switching the pattern to a holiday disables the time buttons; switching back enables
        // them again.
        editor.findViewById(ViewIds.holidaySwitch).performClick();
        assertFalse(button(ViewIds.startTimeButton).isEnabled());
        editor.findViewById(ViewIds.holidaySwitch).performClick();
        assertTrue(button(ViewIds.endTimeButton).isEnabled());

        assertEquals("15 minutes before", text(ViewIds.alertButton));
        chooseAlarm(4);
        assertEquals("30 minutes before", text(ViewIds.alertButton));
        chooseAlarm(0);
        assertEquals(editor.getString(R.string.no_alert), text(ViewIds.alertButton));

        button(ViewIds.shiftColorButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog picker = (ColorPickerDialog) editor.getSupportFragmentManager().findFragmentByTag("dialog");
        // The colour is only taken once the dialog's OK button is pressed; idling lets the dialog
        // fragment deliver it.
        picker.onColorChanged(Color.BLUE);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        button(ViewIds.doneButton).performClick();
        assertTrue(editor.isFinishing());
        // Done finishes with an `isUpdated` result so the caller knows to reload.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("isUpdated", false));
        ShiftPattern saved = ShiftPattern.findByUuid(day.uuid);
        assertEquals("Night watch", saved.name);
        assertEquals("22:00", saved.startDate);
        // The duration stores the whole span, 8.5 h = 30600000 ms, with the break not subtracted.
        assertEquals(30600000L, saved.duration);
        assertFalse(saved.notification);
        assertEquals(0, saved.notificationMinute);
        assertEquals(Color.BLUE, saved.fontColor);
        Calendar start = Calendar.getInstance();
        // The existing shift now starts at 22:00 on the same day, 10 May.
        start.setTimeInMillis(Event.findById(shift.getId()).startDatetime);
        assertEquals(22, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, start.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void cancelLeavesStoredPatternAsItWas() {
        ((EditText) editor.findViewById(ViewIds.shiftNameEditText)).setText("Changed");
        pickTime(ViewIds.startTimeButton, 8, 0);
        chooseAlarm(0);
        button(ViewIds.cancelButton).performClick();
        assertTrue(editor.isFinishing());
        // The default of true proves `isUpdated` is present and explicitly false after cancel.
        assertFalse(shadowOf(editor).getResultIntent().getBooleanExtra("isUpdated", true));
        ShiftPattern stored = ShiftPattern.findByUuid(day.uuid);
        assertEquals(day.name, stored.name);
        assertEquals("9:00", stored.startDate);
        assertTrue(stored.notification);
    }

    @Test
    public void shiftLengthAndBreakRules() {
        pickTime(ViewIds.endTimeButton, 9, 0);       // end equal to start: a 24-hour shift
        // A 24-hour span less the 1:00 break gives 23:00.
        assertEquals("23:00", text(ViewIds.workTimeTextView));
        pickTime(ViewIds.breakTimeButton, 0, 59);
        pickTime(ViewIds.endTimeButton, 10, 0);
        // End 10:00 gives a 1-hour span; less the 0:59 break that is 0:01, the shortest allowed
        // work time.
        assertEquals("0:01", text(ViewIds.workTimeTextView));
        pickTime(ViewIds.breakTimeButton, 1, 0);     // as long as the shift: refused
        assertEquals(editor.getString(R.string.shift_edit_time_error), errorShown());
        pickTime(ViewIds.startTimeButton, 23, 30);   // end stays 10:00: the shift now runs over midnight
        // 23:30 to 10:00 is 10:30; less 0:59 that is 9:31.
        assertEquals("9:31", text(ViewIds.workTimeTextView));
        button(ViewIds.doneButton).performClick();
        ShiftPattern saved = ShiftPattern.findByUuid(day.uuid);
        // 37800000 ms is the 10.5-hour span. The break is stored with a two-digit hour.
        assertEquals(37800000L, saved.duration);
        assertEquals("00:59", saved.breakTime);
    }
}
