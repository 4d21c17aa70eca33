/*
 * Starts the quick tool service and arms an exact wake-up alarm for ten seconds after the coming
 * midnight; the alarm broadcasts to QuickToolUpdateReceiver. stop stops the service and cancels
 * that alarm. Every call builds the same broadcast PendingIntent with request code 0, so a cancel
 * matches the armed alarm.
 */
package com.callarix.shiftworkcal

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.callarix.shiftworkcal.receiver.QuickToolUpdateReceiver
import com.callarix.shiftworkcal.service.QuickToolService
import java.util.Calendar

object QuickToolScheduler {
  private fun scheduleAlarm(calendar: Calendar, context: Context) {

    val manager = (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    val pendingIntent = createPendingIntent(context)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Lets the alarm fire even while the device is idle in Doze.
      manager.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        calendar.getTimeInMillis(), pendingIntent
      )
    } else {
      manager.setExact(
        AlarmManager.RTC_WAKEUP,
        calendar.getTimeInMillis(), pendingIntent
      )
    }
  }

  private fun cancelAlarm(context: Context) {
    val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    manager.cancel(createPendingIntent(context))
  }

  private fun createPendingIntent(context: Context): PendingIntent {
    val intent = Intent(context, QuickToolUpdateReceiver::class.java)
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
  }

  private fun scheduleNextDay(context: Context) {
    // The old alarm is cancelled first, so only one is ever pending.
    cancelAlarm(context)
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(System.currentTimeMillis())
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 10)
    calendar.set(Calendar.MILLISECOND, 0)
    // The time is reset to 00:00:10 today and then one day is added. At 14:30, or at 00:00:05, the
    // alarm therefore lands at 00:00:10 of the following day.
    calendar.add(Calendar.DAY_OF_MONTH, 1)
    scheduleAlarm(calendar, context)
  }

  fun start(context: Context) {
    val intent = Intent(context, QuickToolService::class.java)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent)
    } else {
      context.startService(intent)
    }
    scheduleNextDay(context)

  }

  fun stop(context: Context) {
    val intent = Intent(context, QuickToolService::class.java)
    context.stopService(intent)
    cancelAlarm(context)
  }

}
