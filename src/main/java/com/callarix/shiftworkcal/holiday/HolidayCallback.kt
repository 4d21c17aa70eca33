/*
 * Both callbacks run on an OkHttp worker thread, which is why errors go through
 * HolidayUtil.postOnMainLooper rather than showing a toast directly.
 */
package com.callarix.shiftworkcal.holiday

import android.content.Context
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Receives the holiday calendar's events list: its JSON is stored through HolidayUtil. A failed
 * request or a body that is not JSON is shown as a toast.
 */
class HolidayCallback(private val context: Context) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        HolidayUtil.postOnMainLooper(context, e.localizedMessage)
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response, and with it the body, on every path, including the early
        // return.
        response.use {
            // A response without a body ends silently, with no toast.
            val body = it.body() ?: return
            try {
                HolidayUtil.importHolidays(context, JSONObject(body.string()))
            } catch (e: JSONException) {
                HolidayUtil.postOnMainLooper(context, e.localizedMessage)
            }
        }
    }
}
