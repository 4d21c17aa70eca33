/*
 * Opens the settings screen the way a user does, through the drawer of a running MainActivity, and
 * checks how SettingsFragment shows and changes stored preferences. List preferences must show the
 * label for their stored value as the summary and update it on change. Unknown values fall back to
 * the raw value, a default label or no summary. The push notification checkbox must ask for
 * confirmation and revert on No, and the quick tool and licence entries must start their
 * activities.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;

import com.callarix.shiftworkcal.activity.LicenseInfoActivity;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.MainBaseActivity;
import com.callarix.shiftworkcal.activity.QuickToolSettingActivity;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts the app and opens the settings screen from the drawer, as the user does. */
    static SettingsFragment openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        // Calling the listener directly skips opening the drawer; idle then lets the fragment
        // transaction commit.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.main_menu_settings));
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is read from the main fragment container.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static String summary(SettingsFragment settings, String key) {
        CharSequence summary = settings.findPreference(key).getSummary();
        // Some unknown values leave the summary null, so null is passed through rather than
        // converted.
        return summary == null ? null : summary.toString();
    }

    @Test
    public void settingsShowStoredValuesAndOpenTheirPages() {
        SettingsFragment settings = openSettings();
        String[] lists = {"country_list_for_holiday", "start_day_of_week", "shift_name_size", "cut_off_date", "shift_alarm_type"};
        // Expected summaries for the default stored values, matched by position with the keys
        // above.
        String[] shown = {"Japan", "Sunday", "Medium", "End of the month", "Alarm"};
        for (int i = 0; i < lists.length; i++) {
            assertTrue(lists[i], settings.findPreference(lists[i]) instanceof ListPreference);
            assertEquals(shown[i], summary(settings, lists[i]));
        }
        assertTrue(settings.findPreference("push_notification") instanceof CheckBoxPreference);
        assertFalse(((TwoStatePreference) settings.findPreference("note_notification")).isChecked());
        // The version summary must equal what MainBaseActivity reports.
        assertEquals(MainBaseActivity.Companion.getAppVersion(settings.getContext()), summary(settings, "app_version"));

        ListPreference country = settings.findPreference("country_list_for_holiday");
        // Stored values are keys such as usa__en or 2; the summary turns into the matching label.
        country.setValue("usa__en");
        ((ListPreference) settings.findPreference("start_day_of_week")).setValue("2");
        ((ListPreference) settings.findPreference("cut_off_date")).setValue("15");
        assertEquals("United States", summary(settings, "country_list_for_holiday"));
        assertEquals("Monday", summary(settings, "start_day_of_week"));
        // For cut-off date 15 the label is the number itself.
        assertEquals("15", summary(settings, "cut_off_date"));

        // These two preferences hold no value and instead start activities.
        settings.findPreference("quick_tool").performClick();
        assertEquals(QuickToolSettingActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
        settings.findPreference("license_info").performClick();
        assertEquals(LicenseInfoActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushOnAsksAndNoTurnsItBackOff() {
        SettingsFragment settings = openSettings();
        CheckBoxPreference push = settings.findPreference("push_notification");
        // Turning push on opens a confirmation dialog rather than only checking the box.
        push.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative answer must revert both the checkbox and the stored value.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(push.isChecked());
        // Reading with default true makes this fail if the key was never written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings.getContext()).getBoolean("push_notification", true));
    }

    @Test
    public void unknownStoredValuesAreShownAsTheyAre() {
        SettingsFragment settings = openSettings();
        ((ListPreference) settings.findPreference("country_list_for_holiday")).setValue("mars__xx");
        ((ListPreference) settings.findPreference("start_day_of_week")).setValue("9");
        ((ListPreference) settings.findPreference("cut_off_date")).setValue("last");
        ((ListPreference) settings.findPreference("shift_alarm_type")).setValue("BEEP");
        ((ListPreference) settings.findPreference("shift_name_size")).setValue("HUGE");
        // Unknown values: three lists show the raw value, the alarm type falls back to Alarm and
        // the name size shows no summary.
        assertEquals("mars__xx", summary(settings, "country_list_for_holiday"));
        assertEquals("9", summary(settings, "start_day_of_week"));
        assertEquals("last", summary(settings, "cut_off_date"));
        assertEquals("Alarm", summary(settings, "shift_alarm_type"));
        assertEquals(null, summary(settings, "shift_name_size"));
    }
}
