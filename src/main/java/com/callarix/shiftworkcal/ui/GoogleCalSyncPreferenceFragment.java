/*
 * Preference screen for syncing shifts to a Google calendar. onCreate fills the screen from XML
 * through bindPreferences. The screen is cleared and bound again whenever a displayed value may
 * have changed: after the calendar picker returns with request code 1000, or after
 * setSyncToGoogleCal. Turning sync on needs a stored calendar id; without one, the stored flag is
 * reset to false and a dialog offers the picker. Each resume checks calendar read and write
 * permission on Android M and later, and a denied request finishes the activity. Shared preference
 * changes are listened to only between onResume and onPause.
 */
package com.callarix.shiftworkcal.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.callarix.shiftworkcal.playstore.R;

import java.util.HashMap;

public final class GoogleCalSyncPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Companion Companion = new Companion();
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * A stored id of 0, or no id, means no calendar is selected. In that case the flag is stored
     * as false and the screen is rebuilt before the dialog shows; OK starts the picker and Cancel
     * just closes the dialog. Returns true only when an id is stored.
     */
    private final boolean checkCalendarSelected() {
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager.getSharedPreferences().getInt("sync_google_cal_id", 0) != 0) {
            return true;
        }
        setSyncToGoogleCal(false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        new AlertDialog.Builder(activity).setMessage(getString(R.string.need_to_select_calendar)).setPositiveButton(getString(R.string.ok), new GoogleCalendarSelectListener(activity, this)).setNegativeButton(getString(R.string.cancel), CancelDialogClickListener.INSTANCE).show();
        return false;
    }

    /**
     * The calendar name summary is read from shared preferences at bind time, with an empty string
     * as default, so only a rebind refreshes it. addPreferencesFromResource adds to the existing
     * hierarchy, which is why every caller except onCreate runs removeAll first.
     */
    private final void bindPreferences() {
        addPreferencesFromResource(R.xml.google_cal_sync_preferences);
        Preference calendarNamePreference = findPreference("sync_google_cal_name");
        if (calendarNamePreference != null) {
            PreferenceManager preferenceManager = getPreferenceManager();
            calendarNamePreference.setSummary(preferenceManager.getSharedPreferences().getString("sync_google_cal_name", ""));
        }
        if (calendarNamePreference != null) {
            calendarNamePreference.setOnPreferenceClickListener(new GoogleCalendarPreferenceClickListener(this));
        }
        Preference syncPreference = findPreference("sync_to_google_cal");
        if (syncPreference != null) {
            syncPreference.setOnPreferenceChangeListener(new SyncPreferenceChangeListener(this));
        }
    }

    /**
     * Returns false when no calendar is selected: checkCalendarSelected has then stored false and
     * shown its own dialog, so the switch must not store true.
     */
    final boolean showStartSyncDialog() {
        if (checkCalendarSelected()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity).setMessage(getString(R.string.start_syncing_to_google_calendar)).setPositiveButton(getString(R.string.ok), new StartSyncConfirmListener(activity)).setNegativeButton(getString(R.string.cancel), new PreferenceToggleListener(this)).show();
            }
            // Also true when the fragment is detached and no dialog appears.
            return true;
        }
        return false;
    }

    final void showStopSyncDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setMessage(getString(R.string.stop_syncing_to_google_calendar)).setPositiveButton(getString(R.string.ok), new StopSyncConfirmListener(activity)).setNegativeButton(getString(R.string.cancel), new SyncToggleListener(this)).show();
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * 1000 is the code GoogleCalendarSelectListener starts the picker with. The screen is rebuilt
     * whatever the result code is, so the name summary shows whatever is stored afterwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            getPreferenceScreen().removeAll();
            bindPreferences();
        }
    }

    /**
     * onCreatePreferences is empty, so this is where the screen is first filled.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindPreferences();
    }

    public void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.settings);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Undoes the registration made in onResume, so preference changes are heard only while the
     * screen is resumed.
     */
    public void onPause() {
        PreferenceManager preferenceManager = getPreferenceManager();
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches the permission request made in onResume. A first result other than 0
        // (PERMISSION_GRANTED), or none (the request was cancelled), closes the activity.
        if (requestCode == 100 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Runtime permissions exist only from Android M on; older versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FragmentActivity activity = getActivity();
            // checkSelfPermission gives 0 when a permission is granted and -1 when it is denied.
            // The sum is therefore nonzero when at least one of the two is missing, and -2 when
            // both are.
            if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.READ_CALENDAR") + ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_CALENDAR") != 0) {
                // Asks for the permission unless the user has already refused it once (a rationale
                // is due); then an error dialog explains the problem, and it cannot be dismissed
                // with back.
                if (!shouldShowRequestPermissionRationale("android.permission.WRITE_CALENDAR")) {
                    // The answer comes back in onRequestPermissionsResult under code 100.
                    requestPermissions(new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}, 100);
                } else {
                    String string = activity.getString(R.string.permission_error_message, activity.getString(R.string.calendar));
                    new AlertDialog.Builder(activity).setIcon(R.drawable.ic_error_red_a700_24dp).setTitle(activity.getString(R.string.permission_error_title)).setMessage(string).setCancelable(false).setPositiveButton(getString(R.string.ok), new FinishActivityClickListener(activity)).setNegativeButton(getString(R.string.cancel), new ActivityDialogClickListener(activity)).show();
                }
            }
        }
        PreferenceManager preferenceManager = getPreferenceManager();
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("sync_to_google_cal".equals(key)) {
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so the rebind
     * that follows already reads the new value and the switch shows it.
     */
    final void setSyncToGoogleCal(boolean enabled) {
        PreferenceManager preferenceManager = getPreferenceManager();
        SharedPreferences.Editor edit = preferenceManager.getSharedPreferences().edit();
        edit.putBoolean("sync_to_google_cal", enabled).apply();
        getPreferenceScreen().removeAll();
        bindPreferences();
    }
}
