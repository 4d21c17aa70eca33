/*
 * Opens a dialog, when the fragment is attached, for setting one alarm time collectively: the
 * items come from the alert_time_titles array, a tap passes its index to
 * AlarmTimeItemClickListener, and Cancel runs a listener that does nothing.
 */
package com.callarix.shiftworkcal.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.callarix.shiftworkcal.playstore.R;

final class AlarmPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    AlarmPreferenceClickListener(SettingsFragment receiver) {
        this.fragment = receiver;
    }

    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle(this.fragment.getString(R.string.set_alarm_time_collectively)).setItems(R.array.alert_time_titles, new AlarmTimeItemClickListener(this)).setNegativeButton(R.string.cancel, CancelClickListener.INSTANCE).show();
        }
        // The click is reported as handled even when no dialog could be shown.
        return true;
    }
}
