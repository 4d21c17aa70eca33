/*
 * Dialog button listener that opens GoogleCalendarSelectActivity for a result. The intent is built
 * from the activity, but the request is started through the fragment, so the fragment's
 * onActivityResult receives the outcome under request code 1000.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.callarix.shiftworkcal.activity.GoogleCalendarSelectActivity;

final class GoogleCalendarSelectListener implements DialogInterface.OnClickListener {
    final FragmentActivity activity;
    final GoogleCalSyncPreferenceFragment fragment;

    GoogleCalendarSelectListener(FragmentActivity activity, GoogleCalSyncPreferenceFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, GoogleCalendarSelectActivity.class);
        this.fragment.startActivityForResult(intent, 1000);
    }
}
