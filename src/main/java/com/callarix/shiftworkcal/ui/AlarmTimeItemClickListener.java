/*
 * Forwards the position of the item tapped in the alarm-time dialog, together with the fragment
 * that opened the dialog, to SettingsFragment.selectAlertTime.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class AlarmTimeItemClickListener implements DialogInterface.OnClickListener {
    final AlarmPreferenceClickListener parent;

    AlarmTimeItemClickListener(AlarmPreferenceClickListener receiver) {
        this.parent = receiver;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment.selectAlertTime(this.parent.fragment, which);
    }
}
