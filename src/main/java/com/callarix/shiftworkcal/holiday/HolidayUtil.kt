/*
 * Looks up and downloads public holidays and stores them as holiday Event records. fetchHolidays
 * builds a Google Calendar API events query for a holiday calendar chosen by language and queues
 * it on OkHttp with a HolidayCallback, so the response comes back off the calling thread.
 * importHolidays turns such a JSON response into all-day holiday events, replaces the stored ones
 * and then sends a local broadcast. getHolidayNote and isHoliday read these records back through
 * Event.findHoliday, and postOnMainLooper moves text onto the main thread.
 */
package com.callarix.shiftworkcal.holiday

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.EventType
import com.callarix.shiftworkcal.model.User
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

object HolidayUtil {
    fun getHolidayNote(year: Int, month: Int, day: Int): String {
        val event = Event.findHoliday(year, month, day);
        return if (event == null) "" else event.note
    }

    fun fetchHolidays(context: Context, lang: String?) {
        val calendar = Calendar.getInstance()
        // The query window starts on June 1 of last year and ends on December 31 five years ahead,
        // so in year Y it runs from (Y-1)-06-01 to (Y+5)-12-31, both at midnight UTC.
        val timeMin = ((calendar.get(Calendar.YEAR)-1).toString() + "-06-01T00:00:00Z")
        val timeMax = ((calendar.get(Calendar.YEAR)+5).toString() + "-12-31T00:00:00Z")
        val key = "YOUR_GOOGLE_API_KEY"
        // The service's base URL is a setting (preference holiday_base_url), so that a stand-in
        // server can answer in its place.
        val baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("holiday_base_url", "https://www.googleapis.com/calendar/v3/calendars/")
        val requestUrl = baseUrl +
                lang + "@holiday.calendar.google.com/events" +
                "?key=" + key +
                "&timeMin=" + timeMin +
                "&timeMax=" + timeMax +
                "&maxResults=200&orderBy=startTime&singleEvents=true"
        val builder = Request.Builder()
        builder.url(requestUrl)
        builder.addHeader("referer", "https://app.example/calendar")
        val request = builder.build()
        val client = OkHttpClient()
        // enqueue runs the call asynchronously, so this method returns before any response arrives
        // and handles no result itself.
        client.newCall(request).enqueue(HolidayCallback(context))
    }

    internal fun importHolidays(context: Context, root: JSONObject) {
        try {
            // The server's updated stamp is saved before any item is parsed, and it is saved even
            // when items turns out to be empty.
            val updated = root.getString("updated")
            Log.d("HolidayUtil", updated)
            val sp = PreferenceManager.getDefaultSharedPreferences(context)     //保存
            sp.edit().putString("holiday_updated", updated).apply()
            val items = root.getJSONArray("items")
            // An empty list leaves the stored holidays as they are and sends no broadcast.
            // Otherwise every existing holiday is deleted first, so the import replaces the stored
            // set instead of adding to it.
            if (items.length() > 0) {
                Event.deleteHolidays()
                for (index in 0 until items.length()) {
                    val item = items.getJSONObject(index)
                    val rDate = item.getJSONObject("start").getString("date")
                    // start.date is read as yyyy-MM-dd, so characters 0-4, 5-7 and 8-10 give the
                    // year, month and day, and Integer.valueOf drops leading zeros, so a month of
                    // "05" becomes 5.
                    val year = rDate.substring(0, 4)
                    val month = rDate.substring(5, 7)
                    val day = rDate.substring(8, 10)
                    val rNote = item.getString("summary")
                    Log.d("HolidayUtil", "$rDate:$rNote")

                    val event = Event()
                    event.year = Integer.valueOf(year)
                    event.month = Integer.valueOf(month)
                    event.day = Integer.valueOf(day)
                    event.isHoliday = true
                    event.user = User.getOrCreateDefault()
                    event.note = rNote
                    event.isAllDay = true
                    event.eventType = EventType.EVENT_HOLIDAY  // calenderから取得
                    event.save()
                }

                //LocalBroadCastを送信
                val local = LocalBroadcastManager.getInstance(context)
                val intent = Intent()
                intent.action = "com.callarix.shiftworkcalendar.HOLIDAY_UPDATED"
                local.sendBroadcast(intent)
            }
        } catch (e: JSONException) {
            Log.d("HolidayUtil", e.localizedMessage)
        }
    }

    internal fun postOnMainLooper(context: Context?, text: String?) {
        // Does nothing if either argument is null. Otherwise ToastRunnable is posted to the main
        // looper, so this may be called from any thread.
        if (null != context && null != text) {
            val handler = Handler(Looper.getMainLooper())
            handler.post(ToastRunnable(context, text))
        }
    }

    fun isHoliday(year: Int, month: Int, day: Int) : Boolean {
        return null != Event.findHoliday(year, month, day)
    }
}
