/*
 * Writes the row picked in the alarm setting dialog into the activity's shift pattern, then
 * refreshes the alert button so it shows the new choice.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class AlarmTimeClickListener implements DialogInterface.OnClickListener {

    final AlarmSettingClickListener owner;

    AlarmTimeClickListener(AlarmSettingClickListener owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row 0 turns the alarm off and resets the minute to 0. Any other row turns it on with the
        // value at that same index: row 3 reads getInt(3, 0). The titles array and the alert time
        // values must therefore stay in the same order.
        if (which == 0) {
            ShiftEditActivity.getShiftPattern(owner.activity).notification = false;
            ShiftEditActivity.getShiftPattern(owner.activity).notificationMinute = 0;
        } else {
            ShiftEditActivity.getShiftPattern(owner.activity).notification = true;
            ShiftEditActivity.getShiftPattern(owner.activity).notificationMinute = ShiftEditActivity.getAlertTimeValues(owner.activity).getInt(which, 0);
        }

        ShiftEditActivity.updateAlertButtonFor(owner.activity);
    }
}
