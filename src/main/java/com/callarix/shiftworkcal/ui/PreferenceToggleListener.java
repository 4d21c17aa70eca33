/*
 * Handles a dialog button by turning Google Calendar sync off on the owning preference fragment.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class PreferenceToggleListener implements DialogInterface.OnClickListener {
    final GoogleCalSyncPreferenceFragment fragment;

    PreferenceToggleListener(GoogleCalSyncPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.setSyncToGoogleCal(false);
    }
}
