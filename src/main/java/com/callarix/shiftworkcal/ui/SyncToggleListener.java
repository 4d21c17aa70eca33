/*
 * Dialog button handler that turns syncing to Google Calendar on through the preference fragment's
 * setSyncToGoogleCal(true). Which button fired is ignored.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class SyncToggleListener implements DialogInterface.OnClickListener {
    SyncToggleListener(GoogleCalSyncPreferenceFragment controller) {
        this.controller = controller;
    }

    final GoogleCalSyncPreferenceFragment controller;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.controller.setSyncToGoogleCal(true);
    }
}
