package com.callarix.shiftworkcal.ui

import androidx.preference.Preference

internal class AlarmPreferenceChangeListener(private val owner: GoogleCalSyncPreferenceFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // newValue must be a Boolean, or the cast throws.
        val checked = newValue as Boolean
        if (checked) {
            owner.showStartSyncDialog()
        } else {
            owner.showStopSyncDialog()
        }
        // Returning true stores the new value at once, before the user answers the dialog.
        return true
    }
}
