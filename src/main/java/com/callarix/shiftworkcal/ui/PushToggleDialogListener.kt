/*
 * Flips the push_notification checkbox on the settings screen when its dialog button is pressed.
 * The cast fails when findPreference finds no checkbox under that key.
 */
package com.callarix.shiftworkcal.ui

import android.content.DialogInterface
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference

internal class PushToggleDialogListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val preference = owner.findPreference<Preference>("push_notification") as CheckBoxPreference
        preference.isChecked = !preference.isChecked
    }
}
