/*
 * Dialog button handler that turns off syncing to Google Calendar. It stores false under
 * "sync_to_google_cal", then removes the synced events from the calendar.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.callarix.shiftworkcal.model.ShiftEventManager;

final class DisableSyncListener implements DialogInterface.OnClickListener {
    DisableSyncListener(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        this.activity = mainActivity;
        this.preferences = sharedPreferences;
    }

    final MainActivity activity;
    final SharedPreferences preferences;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences2 = this.preferences;
        SharedPreferences.Editor edit = preferences2.edit();
        edit.putBoolean("sync_to_google_cal", false);
        // apply updates the in-memory preferences at once and writes to disk later, so the value
        // is already false when the deletion starts.
        edit.apply();
        new ShiftEventManager(this.activity).deleteSyncedEventsFromCalendar();
    }
}
