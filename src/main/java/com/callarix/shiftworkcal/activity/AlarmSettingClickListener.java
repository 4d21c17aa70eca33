/*
 * Shows the alarm setting dialog for ShiftEditActivity when its view is clicked. Picking a row
 * hands off to AlarmTimeClickListener, which writes the choice into the shift pattern.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.callarix.shiftworkcal.playstore.R;

final class AlarmSettingClickListener implements View.OnClickListener {

    final ShiftEditActivity activity;

    AlarmSettingClickListener(ShiftEditActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // Cancel gets a null listener, so it only closes the dialog and leaves the pattern as it
        // was.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.alarm_setting))
            .setNegativeButton(R.string.cancel, null).setItems(R.array.alert_time_titles, new AlarmTimeClickListener(this)).show();
    }
}
