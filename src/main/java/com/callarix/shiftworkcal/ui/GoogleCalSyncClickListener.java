/*
 * Handles a tap on the Google Calendar sync preference in the settings screen. A user with an
 * ad-free plan, as reported by SupportAnalytics, is sent to the sync settings activity; anyone
 * else is sent to the premium recommendation activity. The click counts as handled even when there
 * is no activity.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

import com.callarix.shiftworkcal.activity.GoogleCalSyncSettingsActivity;
import com.callarix.shiftworkcal.activity.PremiumRecommendActivity;
import com.callarix.shiftworkcal.holiday.SupportAnalytics;

final class GoogleCalSyncClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    GoogleCalSyncClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.startActivity(SupportAnalytics.INSTANCE.hasAdFreePlan(activity) ? new Intent(activity, GoogleCalSyncSettingsActivity.class) : new Intent(activity, PremiumRecommendActivity.class));
        }
        return true;
    }
}
