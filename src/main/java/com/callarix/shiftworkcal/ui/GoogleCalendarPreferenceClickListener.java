/*
 * Handles a preference click by starting the calendar selection activity for a result from the
 * owning preference fragment.
 */
package com.callarix.shiftworkcal.ui;

import android.content.Intent;

import androidx.preference.Preference;

import com.callarix.shiftworkcal.activity.GoogleCalendarSelectActivity;

final class GoogleCalendarPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final GoogleCalSyncPreferenceFragment fragment;

    GoogleCalendarPreferenceClickListener(GoogleCalSyncPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.fragment.getActivity(), GoogleCalendarSelectActivity.class);
        // Request code 1000 marks this launch when the result is delivered back to the fragment.
        this.fragment.startActivityForResult(intent, 1000);
        // Returning true reports the click as handled.
        return true;
    }
}
