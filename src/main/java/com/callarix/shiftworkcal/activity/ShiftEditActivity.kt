/*
 * Runs the screen for creating or editing one shift pattern: its name, font color, start, end and
 * break times, holiday flag and alert. loadShiftPattern picks or builds the pattern from the
 * intent extras, and only then can populateViews copy it into the widgets and attach the small
 * listener classes. Those listeners call back into the activity's private methods and mutate the
 * shared shiftPattern as the user edits. Time edits pass through applyTime, which recomputes the
 * duration and commits only if the shift outlasts its break. Save checks the name, writes through
 * ShiftEventManager and returns an "isUpdated" extra to the caller.
 */
package com.callarix.shiftworkcal.activity

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.model.ShiftEventManager
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.google.android.material.button.MaterialButton
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ShiftEditActivity : AppCompatActivity(), ColorPickerDialogListener {
    /**
     * Edited in place by every listener and dialog; it is handed to the data manager only in
     * saveShiftPattern.
     */
    private lateinit var shiftPattern: ShiftPattern
    private lateinit var dataManager: ShiftEventManager
    /**
     * Parallel to alertTimeValues: the title at index i names the minute value at the same index.
     */
    private lateinit var alertTimeTitles: TypedArray
    private lateinit var alertTimeValues: TypedArray
    private var isExistingPattern = false

    override fun onDialogDismissed(dialogId: Int) {
    }

    /**
     * Stores the chosen color on the pattern and previews it at once on the name field.
     */
    override fun onColorSelected(dialogId: Int, fontColor: Int) {
        Log.d("ShiftEditActivity", String.format("colorChanged:%d", fontColor))
        shiftPattern.fontColor = fontColor
        (findViewById(ViewIds.shiftNameEditText) as EditText).setTextColor(fontColor)
    }

    /**
     * loadShiftPattern must come before populateViews, which reads the lateinit shiftPattern and
     * would throw if it were unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shift_edit)
        setSupportActionBar(findViewById(ViewIds.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        loadShiftPattern()
        populateViews()
    }

    /**
     * Up navigation finishes without setResult, so the caller gets the default canceled result,
     * unlike the cancel button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the button's current "HH:mm" text as the picker's starting hour and minute; the text
     * must split into at least two numeric parts. The dialog can't be cancelled, so it closes only
     * through TimePickerListener, which passes the same button to applyTime.
     */
    private fun showTimePicker(button: Button) {
        val hourMinute = button.text.toString().split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val hour: Int = hourMinute[0]!!.toInt()
        val minute: Int = hourMinute[1]!!.toInt()
        val timePickerDialog = TimePickerDialog(this, TimePickerListener(this, button), hour, minute, true)
        timePickerDialog.setCancelable(false)
        timePickerDialog.show()
    }

    /**
     * Replaces only the time that belongs to the clicked button and takes the other two from the
     * pattern. Any button other than start or end is treated as the break button.
     */
    private fun applyTime(button: Button, newTime: String?) {
        var startTime: String? = shiftPattern.startDate
        var endTime: String? = shiftPattern.getEndTime()
        var breakTime: String? = shiftPattern.breakTime
        if (button === findViewById(ViewIds.startTimeButton)) {
            startTime = newTime
        } else if (button === findViewById(ViewIds.endTimeButton)) {
            endTime = newTime
        } else {
            breakTime = newTime
        }
        // Parsing in UTC makes each time its milliseconds since midnight with no zone offset, e.g.
        // "09:00" gives 32,400,000.
        val sdf = SimpleDateFormat("HH:mm", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val s: Date = sdf.parse(startTime)
        val e: Date = sdf.parse(endTime)
        val b: Date = sdf.parse(breakTime)
        val sl: Long = s.time
        val el: Long = e.time
        val bl: Long = b.time
        val cl: Long
        // A shift that ends at or before its start time runs past midnight
        if (e.after(s)) {
            cl = el - sl
        } else if (s == e) {
            // Equal start and end times count as a full 24-hour shift rather than zero.
            cl = DateUtils.DAY_IN_MILLIS
        } else {
            // Overnight case, e.g. 22:00 to 06:00: (86,400,000 − 79,200,000) + 21,600,000 =
            // 28,800,000, which is eight hours.
            cl = (DateUtils.DAY_IN_MILLIS - sl) + el
        }
        // Commits only if the gross shift length strictly exceeds the break, so an eight-hour
        // shift with an 08:00 break is rejected. No end time is written; the new end is kept only
        // as the duration counted from the start.
        if (cl > bl) {
            shiftPattern.duration = cl
            shiftPattern.startDate = startTime
            shiftPattern.breakTime = breakTime
            if (button === findViewById(ViewIds.startTimeButton)) {
                (findViewById(ViewIds.startTimeButton) as MaterialButton).text = newTime
            } else if (button === findViewById(ViewIds.endTimeButton)) {
                (findViewById(ViewIds.endTimeButton) as MaterialButton).text = newTime
            } else if (button === findViewById(ViewIds.breakTimeButton)) {
                (findViewById(ViewIds.breakTimeButton) as MaterialButton).text = newTime
            }
            (findViewById(ViewIds.workTimeTextView) as TextView).text = shiftPattern.breakLabel
        } else {
            // On rejection the pattern and button texts stay as they were, and only the error
            // dialog shows.
            AlertDialog.Builder(this)
                .setTitle(R.string.shift_edit_error)
                .setMessage(R.string.shift_edit_time_error)
                .setPositiveButton("OK", EmptyClickListener.instance)
                .show()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's layout space while holiday mode hides it.
     */
    private fun setTimeEditingEnabled(isEnable: Boolean) {
        (findViewById(ViewIds.startTimeButton) as MaterialButton).isEnabled = isEnable
        (findViewById(ViewIds.endTimeButton) as MaterialButton).isEnabled = isEnable
        (findViewById(ViewIds.breakTimeButton) as MaterialButton).isEnabled = isEnable
        (findViewById(ViewIds.workTimeTextView) as TextView).visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Looks for the pattern's notificationMinute among the alert values and shows the matching
     * title. The early return skips the fallback, so "no alert" is shown only when notification is
     * off or no value matches.
     */
    private fun updateAlertButton() {
        if (shiftPattern.notification) {
            var i: Int = 0
            val size: Int = alertTimeValues.length()
            while (i < size) {
                if (shiftPattern.notificationMinute == alertTimeValues.getInt(i, 0)) {
                    (findViewById(ViewIds.alertButton) as MaterialButton).text = alertTimeTitles.getText(i)
                    return
                }
                ++i
            }
        }
        (findViewById(ViewIds.alertButton) as MaterialButton).text = getText(R.string.no_alert)
    }

    /**
     * The name is read from the field as it is; isNameValid has already rejected an empty one.
     * textSize is reset to 0 on every save.
     */
    private fun saveShiftPattern() {
        shiftPattern.name = (findViewById(ViewIds.shiftNameEditText) as EditText).text.toString()
        shiftPattern.textSize = 0f
        shiftPattern.isHoliday = (findViewById(ViewIds.holidaySwitch) as Switch).isChecked
        // Holidays store zero duration and "0:00" times, whatever the buttons show.
        if (shiftPattern.isHoliday) {
            shiftPattern.duration = 0
            shiftPattern.startDate = "0:00"
            shiftPattern.breakTime = "0:00"
        } else {
            // Re-applies each button's own text so that duration, start and break are recomputed
            // and re-checked against each other before saving.
            applyTime(findViewById(ViewIds.startTimeButton) as Button, (findViewById(ViewIds.startTimeButton) as Button).text.toString())
            applyTime(findViewById(ViewIds.endTimeButton) as Button, (findViewById(ViewIds.endTimeButton) as Button).text.toString())
            applyTime(findViewById(ViewIds.breakTimeButton) as Button, (findViewById(ViewIds.breakTimeButton) as Button).text.toString())
        }
        dataManager.saveShiftPattern(shiftPattern, true)
    }

    /**
     * Covers three cases: with no extras, a new pattern under the default user's company; with
     * "ShiftPatternUuid", an existing pattern; otherwise a new pattern under the company of the
     * user in "UserUuid".
     */
    private fun loadShiftPattern() {
        dataManager = ShiftEventManager(this)
        alertTimeTitles = this.resources.obtainTypedArray(R.array.alert_time_titles)
        alertTimeValues = this.resources.obtainTypedArray(R.array.alert_time_values)
        val bundle: Bundle? = this.intent.extras
        if (bundle == null) {
            shiftPattern = ShiftPattern()
            shiftPattern.company = User.getOrCreateDefault().defaultCompany
        } else {
            val shiftPatternUuid = bundle.getString("ShiftPatternUuid")
            if (shiftPatternUuid != null) {
                shiftPattern = ShiftPattern.findByUuid(shiftPatternUuid)
                isExistingPattern = true
                // Returning early keeps an existing pattern's sort number; only new patterns reach
                // updateSortNumber.
                return
            }
            val userUuid = bundle.getString("UserUuid")
            shiftPattern = ShiftPattern()
            shiftPattern.company = User.findByUuid(userUuid).defaultCompany
        }
        shiftPattern.updateSortNumber()
        isExistingPattern = false
    }

    private fun populateViews() {
        (findViewById(ViewIds.shiftNameEditText) as EditText).setText(shiftPattern.name)
        (findViewById(ViewIds.startTimeButton) as MaterialButton).text = shiftPattern.startDate
        (findViewById(ViewIds.endTimeButton) as MaterialButton).text = shiftPattern.getEndTime()
        (findViewById(ViewIds.holidaySwitch) as Switch).isChecked = shiftPattern.isHoliday
        (findViewById(ViewIds.workTimeTextView) as TextView).text = shiftPattern.breakLabel
        (findViewById(ViewIds.shiftNameEditText) as EditText).setTextColor(shiftPattern.fontColor)
        (findViewById(ViewIds.breakTimeButton) as MaterialButton).text = shiftPattern.breakTime
        // Holiday patterns open with their time buttons disabled and the work-time label hidden.
        setTimeEditingEnabled(!shiftPattern.isHoliday)
        updateAlertButton()
        (findViewById(ViewIds.shiftColorButton) as MaterialButton)
            .setOnClickListener(FontColorPickerListener(this))
        (findViewById(ViewIds.startTimeButton) as MaterialButton)
            .setOnClickListener(StartTimeClickListener(this))
        (findViewById(ViewIds.endTimeButton) as MaterialButton)
            .setOnClickListener(EndTimeClickListener(this))
        (findViewById(ViewIds.breakTimeButton) as MaterialButton)
            .setOnClickListener(BreakTimeClickListener(this))
        (findViewById(ViewIds.doneButton) as MaterialButton)
            .setOnClickListener(SaveShiftListener(this))
        (findViewById(ViewIds.cancelButton) as MaterialButton)
            .setOnClickListener(CancelShiftListener(this))
        (findViewById(ViewIds.holidaySwitch) as Switch)
            .setOnClickListener(HolidaySwitchListener(this))
        (findViewById(ViewIds.alertButton) as MaterialButton)
            .setOnClickListener(AlarmSettingClickListener(this))
    }

    /**
     * Rejects only an empty name; a name of spaces passes.
     */
    private fun isNameValid(): Boolean {
        if ((findViewById(ViewIds.shiftNameEditText) as EditText).text.toString().isEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.shift_edit_error)
                .setMessage(R.string.shift_edit_no_name_error)
                .setPositiveButton("OK", IgnoreClickListener.instance)
                .show()
            return false
        }
        return true
    }

    /**
     * Zero-pads with Locale.US so that applyTime's "HH:mm" parser reads the text back, e.g. hour
     * 7, minute 5 gives "07:05".
     */
    private class TimePickerListener (private val activity: ShiftEditActivity, private val button: Button) : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            activity.applyTime(button, String.format(Locale.US, "%02d:%02d", hourOfDay, minute))
        }
    }

    /**
     * Acts only when the switch state really changes. It sets the flag and toggles the time
     * widgets at once, but the holiday zeroing of times happens only at save.
     */
    private class HolidaySwitchListener (val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val isHoliday = (v as Switch).isChecked
            if (isHoliday != activity.shiftPattern.isHoliday) {
                activity.shiftPattern.isHoliday = isHoliday
                activity.setTimeEditingEnabled(!isHoliday)
            }
        }
    }

    private class AlarmSettingClickListener (val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            AlertDialog.Builder(activity)
                .setItems(R.array.alert_time_titles) { _, which ->
                    // `which` indexes alert_time_values, so that array must match
                    // alert_time_titles in order and length. Item 0 turns the alarm off.
                    activity.shiftPattern.notification = which != 0
                    activity.shiftPattern.notificationMinute = if (which == 0) 0 else activity.alertTimeValues.getInt(which, 0)
                    activity.updateAlertButton()
                }
                .show()
        }
    }

    private class CancelShiftListener (private val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // RESULT_OK with "isUpdated" false: the caller reads the flag, not the result code.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("isUpdated", false))
            activity.finish()
        }
    }

    /**
     * The start, end and break listeners all open the same picker; the clicked button decides
     * which time applyTime replaces.
     */
    private class EndTimeClickListener (private val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.showTimePicker(v as Button)
        }
    }

    private class StartTimeClickListener (private val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.showTimePicker(v as Button)
        }
    }

    private class BreakTimeClickListener (private val activity: ShiftEditActivity) : View.OnClickListener {
        override  fun onClick(v: View?) {
            activity.showTimePicker(v as Button)
        }
    }

    /**
     * Order matters: validate, then save, then set the result, and finish last, so an invalid name
     * keeps the screen open with nothing saved.
     */
    private class SaveShiftListener (private val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.isNameValid()) {
                activity.saveShiftPattern()
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("isUpdated", true))
                activity.finish()
            }
        }
    }

    /**
     * The activity is the dialog's listener, so the chosen color arrives in onColorSelected; the
     * dialog id 0 is not checked there.
     */
    private class FontColorPickerListener (private val activity: ShiftEditActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val builder = ColorPickerDialog.newBuilder()
                .setDialogId(0)
                .setColor(activity.shiftPattern.fontColor)
            val cpd: ColorPickerDialog = builder.create()
            cpd.setColorPickerDialogListener(activity)
            cpd.show(activity.supportFragmentManager, "dialog")
        }
    }
}
