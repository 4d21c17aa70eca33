/*
 * Base fragment that decides which User its screen works for. onCreate looks the user up by the
 * "user_uuid" argument, or uses the default user when that argument is absent. Subclasses may read
 * user only after super.onCreate, because the lateinit field is unset before then.
 */
package com.callarix.shiftworkcal.ui

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.Fragment
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import java.util.Calendar
import java.util.Locale

open class UserFragment : Fragment() {
    protected lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        val uuid = args?.getString("user_uuid")
        user = if (uuid != null) {
            User.findByUuid(uuid)
        } else {
            User.getOrCreateDefault()
        }
    }

    companion object {
        /**
         * Picks the format from the default locale's English display name. Any name containing
         * "Japan" uses the calendar_day_label pattern; this includes "Japanese" as a language.
         * Other locales get the medium date, a space, and the short weekday name in parentheses.
         */
        fun formatDayLabel(calendar: Calendar, context: Context): String {
            val locale = Locale.getDefault().getDisplayName(Locale.US)
            return if ("Japan" in locale) {
                val format = context.getString(R.string.calendar_day_label)
                DateFormat.format(format, calendar) as String
            } else {
                DateFormat.getMediumDateFormat(context).format(calendar.time) +
                        DateFormat.format(" (E)", calendar) as String
            }
        }
    }
}
