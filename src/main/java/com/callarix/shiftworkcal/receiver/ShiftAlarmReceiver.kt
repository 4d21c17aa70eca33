/*
 * Reminds the user of an upcoming shift a set number of minutes before it starts, and keeps one
 * shift alarm pending. scheduleNextShiftAlarm walks the default company's and user's shifts for
 * the next month and arms an RTC_WAKEUP alarm for the first one whose pattern has reminders on and
 * whose alert time is still ahead. It puts the alert minutes and the event label on the intent.
 * onReceive re-arms the next alarm first, then reads those extras. Depending on the
 * "shift_alarm_type" preference, it shows either a notification or a screen display. Arming and
 * cancelling use the same receiver intent and request code 0, so one shared alarm is replaced or
 * removed each time.
 */
package com.callarix.shiftworkcal.receiver

import com.callarix.shiftworkcal.receiver.ReceiverNotificationsKt.showNotification
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.callarix.shiftworkcal.activity.AlertDialogActivity
import com.callarix.shiftworkcal.activity.MainActivity
import com.callarix.shiftworkcal.model.Company
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.callarix.shiftworkcal.service.ShiftAlarmService
import java.util.Calendar

class ShiftAlarmReceiver : BroadcastReceiver() {

    /**
     * Reads two parallel resource arrays and returns the title at the index of the first value
     * equal to alertTime. For example, if alertTime is 30 and 30 is the value at index 2, the
     * title at index 2 is returned. If no value matches, the result is an empty string.
     */
    private fun getAlertTimeTitle(context: Context, alertTime: Int): String {

        val alertTimeTitles: TypedArray = context.getResources().obtainTypedArray(R.array.alert_time_titles)
        val alertTimeValues: TypedArray = context.getResources().obtainTypedArray(R.array.alert_time_values)
        try {
            for (i in 0..<alertTimeValues.length()) {
                // An entry that is not an integer reads as 0 here, so it can match the default
                // alertTime of 0.
                if (alertTime == alertTimeValues.getInt(i, 0)) {
                    return alertTimeTitles.getText(i).toString()
                }
            }
            return ""
        } finally {
            // Both arrays are recycled in finally, so they are released on the early return as
            // well.
            alertTimeTitles.recycle()
            alertTimeValues.recycle()
        }
    }

    private fun showShiftAlarm(context: Context, title: String, message: String) {
        // From API 29 the platform restricts starting activities from the background, so the
        // display goes through a foreground service. That service has to call startForeground soon
        // after it is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val serviceIntent = Intent(context, ShiftAlarmService::class.java)
            serviceIntent.putExtra("title", title);
            serviceIntent.putExtra("message", message);
            context.startForegroundService(serviceIntent)
        } else {
            val resultIntent = Intent(context, AlertDialogActivity::class.java)
            resultIntent.putExtra("title", title);
            resultIntent.putExtra("message", message);
            // On older versions the dialog activity is launched directly by sending a one-shot
            // PendingIntent.
            PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT)
                .send()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        scheduleNextShiftAlarm(context)

        // alert_time is the pattern's notificationMinute set when the alarm was armed. If it is
        // missing, 0 is used.
        val alertTime = intent.getIntExtra("alert_time", 0)
        val shiftInfoString = intent.getStringExtra("shiftInfoString")
        val alertTimeTitle = getAlertTimeTitle(context, alertTime)

        // アラームの出力
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // Only a stored value equal to NOTIFICATION's name selects a notification. A missing or
        // any other value falls through to the screen display.
        val alarmTypeName = sharedPref.getString(
            "shift_alarm_type",
            null
        ) ?: NotificationKind.ALARM.name
        if (alarmTypeName == NotificationKind.NOTIFICATION.name) {
            // 通知
            val resultIntent = Intent(context, MainActivity::class.java)
            // Same argument order as the note receiver's call: "shift_alarm" is the channel id,
            // the shift label is the title and the alert-time title is the message.
            showNotification(
                this, context, "shift_alarm",
                context.getString(R.string.shift_alarm_channel),
                context.getString(R.string.shift_reminder), shiftInfoString,
                alertTimeTitle, resultIntent
            )
        } else {
            // 画面表示
            val title = context.getString(R.string.app_name)
            // For example, label "Early" and title "T" give the two-line message "Early\nT".
            val message = shiftInfoString + "\n" + alertTimeTitle
            showShiftAlarm(context, title, message)
        }
    }


    companion object {
        private const val kTag = "ShiftAlarmReceiver"

        // 現在から1か月先までのシフトイベント
        private fun loadShiftEvents(): List<Event> {
            // Shifts are looked up for the default company and default user together.
            val company = Company.getOrCreateDefault()
            val user = User.getOrCreateDefault()
            val startCal = Calendar.getInstance()
            val from: Long = startCal.getTime().getTime()

            val endCal = Calendar.getInstance()
            // Adding one month clamps the day, so the window can be shorter than 31 days, as in
            // the note receiver.
            endCal.add(Calendar.MONTH, 1)
            val to: Long = endCal.getTime().getTime()

            return Event.listShiftsBetweenFor(company, user, from, to)
        }

        /**
         * Intent matching ignores extras, so this cancels the shift alarm created with request
         * code 0; the event (null when no shift is left) is used only for logging.
         */
        private fun cancelShiftEventAlarm(context: Context, event: Event?) {
            val intent: Intent = Intent(context, ShiftAlarmReceiver::class.java)
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val am: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(pendingIntent)
            Log.d(
                kTag, "cancelShiftEventAlarm:" + event?.shiftPattern?.name
                        + ";" + event?.startCalendar.toString()
            )
        }

        // Returns whether an alarm was set for this event.
        private fun createShiftEventAlarmIfNeed(context: Context, event: Event): Boolean {
            val shiftPattern = event.shiftPattern
            if (shiftPattern.notification) {
                val cal = event.startCalendar
                // The alert time is the start minus the pattern's minutes. For example, a 09:00
                // start with notificationMinute 30 gives 08:30.
                cal.add(Calendar.MINUTE, -shiftPattern.notificationMinute)
                // If that time has already passed, nothing is set for this event.
                if (cal.after(Calendar.getInstance())) {
                    val intent: Intent = Intent(context, ShiftAlarmReceiver::class.java)
                    intent.putExtra("shift_name", shiftPattern.name)
                    intent.putExtra("startDatetime", event.startDatetime)
                    // onReceive maps this minute value back to a display title through
                    // getAlertTimeTitle.
                    intent.putExtra("alert_time", shiftPattern.notificationMinute)
                    intent.putExtra("shiftInfoString", event.label);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses the one shared PendingIntent
                    // and overwrites its extras with this shift's data.
                    val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val am: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The same PendingIntent replaces any earlier alarm, so at most one shift
                    // alarm is pending.
                    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent)
                    Log.d(
                        kTag,
                        "createShiftEventAlarmIfNeed:"
                                + shiftPattern.name + ";" + cal.getTime().toString()
                    )
                    return true
                }
            }
            return false
        }

        // シフトアラームの設定
        // The first shift whose pattern has an alarm still ahead gets it; shifts without one
        // (alarm off, or alert time already passed) are skipped.
        fun scheduleNextShiftAlarm(context: Context) {
            // The loop stops at the first alarm set. If no shift qualifies, nothing is set and an
            // alarm that is already pending stays.
            for (event in loadShiftEvents()) {
                if (createShiftEventAlarmIfNeed(context, event)) {
                    break
                }
            }
        }

        // シフトアラームの解除
        // Also cancels when no shift is left, so an alarm for a deleted shift does not fire.
        fun cancelNextShiftAlarm(context: Context) {
            cancelShiftEventAlarm(context, loadShiftEvents().firstOrNull())
        }

    }
}
