/*
 * Posts a notification carrying a note's text when the note alarm fires, and keeps one note alarm
 * pending. Scheduling loads the note events from now to one month ahead and considers only the
 * first one returned: if the "note_notification" preference is on and that event starts after now,
 * an RTC_WAKEUP alarm is set for its start time. The alarm and its cancellation build the same
 * receiver intent with request code 0, so only one note alarm is pending at a time, and setting a
 * new one replaces the old one. When the alarm fires, onReceive first schedules again, so each
 * delivered alarm sets up the next.
 */
package com.callarix.shiftworkcal.receiver

import com.callarix.shiftworkcal.receiver.ReceiverNotificationsKt.showNotification
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import com.callarix.shiftworkcal.activity.MainActivity
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import java.util.Calendar

class NoteNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // The shared alarm is re-armed from the current note list before the notification is
        // built, so the chain continues even if showing the notification fails.
        scheduleNextNoteNotification(context)

        // 通知の出力
        val title = context.getString(R.string.today_schedule)
        // A note saved without text (e.g. the editor left before saving) shows an empty text.
        val message = intent.getStringExtra("note") ?: ""
        val resultIntent = Intent(context, MainActivity::class.java)
        // Arguments are the receiver, context, channel id, channel name and summary strings,
        // title, message and an intent for MainActivity.
        showNotification(
            this,
            context,
            "note_notification",
            context.getString(R.string.note_notification),
            context.getString(R.string.note_notification_summary),
            title,
            message,
            resultIntent
        )
    }


    companion object {
        private const val kTag = "NoteNotification"

        // 現在から1か月先までのメモ付きイベント
        private fun loadNoteEvents(): List<Event> {
            // Notes are looked up for the default user only.
            val user = User.getOrCreateDefault()
            val startCal = Calendar.getInstance()
            val from: Long = startCal.getTime().getTime()

            val endCal = Calendar.getInstance()
            // Calendar.add clamps the day to the end of the month, so a call on 31 January ends
            // the window on the last day of February.
            endCal.add(Calendar.MONTH, 1)
            val to: Long = endCal.getTime().getTime()

            return Event.listNotesBetween(user, from, to)
        }

        private fun cancelNoteAlarm(context: Context, event: Event?) {
            val intent: Intent = Intent(context, NoteNotificationReceiver::class.java)
            // Intent matching ignores extras, so this plain intent with request code 0 matches the
            // note alarm however it was created; the event (null when no note is left) is used
            // only in the log line.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val am: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(pendingIntent)
            Log.d(
                kTag, "cancelNoteNotification:;" + event?.startCalendar.toString()
            )
        }

        private fun  createNoteNotificationIfNeed(context: Context, event: Event) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // The default is false, so no note alarm is set until the preference has been saved as
            // on.
            val notificationOn = sharedPref.getBoolean("note_notification", false)

            val cal = event.startCalendar ;
            // after() is strict: a note starting exactly now, or earlier, is not scheduled, and
            // later notes in the list are not tried in its place.
            if (notificationOn && cal.after(Calendar.getInstance())) {
                val intent: Intent = Intent(context, NoteNotificationReceiver::class.java)
                intent.putExtra("note", event.note);
                // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent is reused
                // with its "note" extra replaced, so the alarm carries the latest note's text.
                val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val am: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Setting an alarm with an equal PendingIntent replaces any earlier one. On newer
                // platform levels set() is inexact, so delivery may come somewhat after the start
                // time.
                am.set(
                    AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis(),
                    pendingIntent
                )
                Log.d(
                    kTag,
                    "createNoteNotificationIfNeed:" + cal.getTime().toString()
                )
            }
        }

        // メモアラームの設定
        fun scheduleNextNoteNotification(context: Context) {
            val eventList = loadNoteEvents()

            // With no note in the window, nothing is set or cancelled, and an alarm that is
            // already pending stays.
            if (eventList.isNotEmpty()) {
                createNoteNotificationIfNeed(context, eventList[0])
            }
        }

        // メモアラームの解除
        // Also cancels when no note is left, so a deleted note is not notified.
        fun cancelNextNoteNotification(context: Context) {
            cancelNoteAlarm(context, loadNoteEvents().firstOrNull())
        }

    }
}
