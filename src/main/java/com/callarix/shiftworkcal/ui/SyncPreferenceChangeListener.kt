/*
 * Sends a change of the sync switch preference to GoogleCalSyncPreferenceFragment. Turning the
 * switch on shows the start-sync dialog and lets that fragment decide whether the change is kept.
 * Turning it off shows the stop-sync dialog and always keeps the change.
 */
package com.callarix.shiftworkcal.ui

import androidx.preference.Preference

internal class SyncPreferenceChangeListener(private val owner: GoogleCalSyncPreferenceFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // newValue must be a Boolean, or the cast throws.
        val checked = newValue as Boolean
        // Returning true stores the new value at once, before the user answers the dialog. With no
        // calendar selected, starting returns false and the switch stays off.
        if (checked) {
            return owner.showStartSyncDialog()
        }
        owner.showStopSyncDialog()
        return true
    }
}
