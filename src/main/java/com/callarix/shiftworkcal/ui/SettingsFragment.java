/*
 * Builds the settings screen from two preference XML resources and keeps the summaries of several
 * preferences in step with their stored values. Summaries are filled once in onCreate and then
 * refreshed by onSharedPreferenceChanged. That listener is registered in onResume and unregistered
 * in onPause, so it runs only while the fragment is resumed. Click targets are attached in
 * onCreate and onResume, and an alert time chosen elsewhere in the package arrives through
 * selectAlertTime and is applied in a coroutine. Changing the holiday country also refetches
 * holidays, and switching push notifications on asks for confirmation.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.callarix.shiftworkcal.activity.Flavor;
import com.callarix.shiftworkcal.activity.MainBaseActivity;
import com.callarix.shiftworkcal.activity.LicenseInfoActivity;
import com.callarix.shiftworkcal.activity.QuickToolSettingActivity;
import com.callarix.shiftworkcal.holiday.HolidayUtil;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.receiver.NotificationKind;
import com.callarix.shiftworkcal.view.MonthlyCalendarView;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferences_1 is loaded first so the sync preference exists when it is looked up;
        // preferences_3 is appended after it.
        addPreferencesFromResource(R.xml.preferences_1);
        Preference preference = findPreference("google_cal_sync_settings");
        if (preference != null)
            preference.setOnPreferenceClickListener(new GoogleCalSyncClickListener(this));
        addPreferencesFromResource(R.xml.preferences_3);
        // Sets the initial summaries; later changes reach onSharedPreferenceChanged instead.
        updateCountrySummary();
        updateStartDaySummary();
        updateShiftNameSizeSummary();
        updateCutOffSummary();
        updateAlarmTypeSummary();
    }

    /**
     * Left empty because the preferences are added in onCreate.
     */
    @Override
    public void onCreatePreferences(@androidx.annotation.Nullable Bundle bundle, @androidx.annotation.Nullable String s) {
    }

    @Override
    public void onPause() {
        // Unregistered before pausing, so preference changes made while paused do not reach
        // onSharedPreferenceChanged until onResume registers it again.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) activity.setTitle(R.string.settings);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void onResume() {
        super.onResume();
        // Intents and listeners are reassigned on each resume, and any preference missing from the
        // loaded XML is skipped.
        Preference preference = findPreference("license_info");
        if (preference != null)
            preference.setIntent(new Intent(getActivity(), LicenseInfoActivity.class));
        preference = findPreference("quick_tool");
        if (preference != null)
            preference.setIntent(new Intent(getActivity(), QuickToolSettingActivity.class));
        preference = findPreference("set_alarm_time_collectively");
        if (preference != null)
            preference.setOnPreferenceClickListener(new AlarmPreferenceClickListener(this));

        preference = findPreference("app_version");
        if (preference != null)
            preference.setSummary(MainBaseActivity.Companion.getAppVersion(getContext()));

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * which indexes two parallel resource arrays, one of titles and one of int values. A missing
     * title becomes an empty string and a missing value becomes 0.
     */
    private void applyAlertTime(int which) {
        TypedArray titles = getResources().obtainTypedArray(R.array.alert_time_titles);
        TypedArray values = getResources().obtainTypedArray(R.array.alert_time_values);
        String title = titles.getString(which);
        if (title == null) title = "";
        int alertTime = values.getInt(which, 0);
        // TypedArrays must be recycled after use; the needed values were copied into locals first.
        titles.recycle();
        values.recycle();

        // Runs the alarm update as a coroutine in the global scope.
        SetShiftAlarmTask task = new SetShiftAlarmTask(this, which, alertTime, title);
        // Runs on the Default dispatcher off the main thread and in GlobalScope, so the task is
        // not cancelled when this fragment goes away.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(),
                CoroutineStart.DEFAULT, (scope, continuation) -> {
                    task.execute();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Dispatches on the changed key; keys not listed here are ignored.
     */
    public void onSharedPreferenceChanged(@NotNull SharedPreferences sharedPreferences, @NotNull String key) {
        if (Intrinsics.areEqual(key, "country_list_for_holiday")) {
            updateCountrySummary();
            Context context = getContext();
            if (context != null) {
                // Fetches holidays for the newly chosen country, falling back to japanese__ja when
                // the value is unset; nothing is fetched without a context.
                HolidayUtil.INSTANCE.fetchHolidays(context,
                        sharedPreferences.getString("country_list_for_holiday", "japanese__ja"));
            }
        } else if (Intrinsics.areEqual(key, "start_day_of_week")) {
            updateStartDaySummary();
        } else if (Intrinsics.areEqual(key, "shift_name_size")) {
            updateShiftNameSizeSummary();
        } else if (Intrinsics.areEqual(key, "cut_off_date")) {
            updateCutOffSummary();
        } else if (Intrinsics.areEqual(key, "shift_alarm_type")) {
            updateAlarmTypeSummary();
        } else if (Intrinsics.areEqual(key, "push_notification")) {
            // Only switching push notifications on shows the dialog; switching them off does
            // nothing here.
            if (sharedPreferences.getBoolean("push_notification", false)) {
                showPushSettingDialog();
            }
        }
    }

    private void updateCountrySummary() {
        // Falls back to japanese__ja when no country is stored.
        String currentEntryCountry = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("country_list_for_holiday", "japanese__ja");
        // The stored country value is used as a string resource name. A value with no resource of
        // that name (getIdentifier gives 0) is shown as it is.
        int id = getResources().getIdentifier(currentEntryCountry, "string", (getActivity() == null) ? null : getActivity().getPackageName());
        Preference preference = findPreference("country_list_for_holiday");
        if (preference != null) {
            preference.setSummary(id != 0 ? getString(id) : currentEntryCountry);
        }

    }

    private void updateCutOffSummary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String currentCutOff = preferences.getString("cut_off_date", "0");
        Preference preference = findPreference("cut_off_date");
        // "0" is shown as the end-of-month label. Any other value is shown as it is.
        if ("0".equals(currentCutOff)) {
            // When the preference is not on the screen, the method returns before any summary is
            // set.
            if (preference == null) return;
            currentCutOff = getString(R.string.end_of_the_month);
        }
        if (preference == null) return;
        preference.setSummary(currentCutOff);
    }

    private void updateAlarmTypeSummary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String alarmType = preferences.getString("shift_alarm_type", null);

        // An unset alarm type is shown as the ALARM kind.
        if (alarmType == null)
            alarmType = NotificationKind.ALARM.name();

        final Preference alarmTypePref = findPreference("shift_alarm_type");
        if (alarmTypePref == null) {
            return;
        }
        // The summary is the label of the kind that fromName returns for the stored name.
        NotificationKind notificationKind = NotificationKind.companion.fromName(alarmType);
        alarmTypePref.setSummary(notificationKind.getLabel(getActivity()));
    }

    private void updateShiftNameSizeSummary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String shiftNameSize = preferences.getString("shift_name_size", null);
        final Preference shiftNameSizePref = findPreference("shift_name_size");
        // fromName also receives null when no size is stored; if it returns null, the summary is
        // cleared.
        MonthlyCalendarView.ShiftNameSize selected = MonthlyCalendarView.ShiftNameSize.Companion.fromName(shiftNameSize);
        if (shiftNameSizePref != null) {
            shiftNameSizePref.setSummary(selected == null ? null : selected.getLabel(getActivity()));
        }
    }

    private void updateStartDaySummary() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String[] daysOfWeek = getResources().getStringArray(R.array.start_day_of_week_titles);
        // When no start day is stored, the summary is left as it was.
        String currentStartDate = preferences.getString("start_day_of_week", null);
        if (currentStartDate != null) {
            Preference preference = findPreference("start_day_of_week");
            if (preference != null) {
                // Stored values are 1-based, so "1" maps to the first title. Any other value is
                // shown as it is.
                int day = currentStartDate.matches("[1-7]") ? Integer.parseInt(currentStartDate) : 0;
                // For a stored "3" this shows daysOfWeek[2].
                preference.setSummary(day > 0 ? daysOfWeek[day - 1] : currentStartDate);
            }
        }
    }

    /**
     * Asks the user to confirm push notifications, and each branch attaches its own listener to
     * the no button.
     */
    private void showPushSettingDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final AlertDialog.Builder builder;
            // The linked confirmation text is only used by the "docomo" build flavor.
            if (Intrinsics.areEqual(Flavor.name, Flavor.DOCOMO)) {
                builder = new AlertDialog.Builder(activity);
                TextView textView = new TextView(activity);
                textView.setText(Html.fromHtml(getString(R.string.push_setting_confirm)));
                // setPadding takes pixel values, so this is 20 px on each side.
                textView.setPadding(20, 20, 20, 20);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                builder.setView(textView)
                        .setPositiveButton(getString(R.string.yes), IgnoreClickListener.INSTANCE)
                        .setNegativeButton(getString(R.string.no), new PushToggleDialogListener(this));
            } else {
                builder = new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.push_setting_confirm))
                        .setPositiveButton(getString(R.string.yes), NoActionClickListener.INSTANCE)
                        .setNegativeButton(getString(R.string.no), new PushToggleDialogAltListener(this));
            }
            final AlertDialog dialog = builder.create();
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null)
            hashMap.clear();
    }


    // Accessor used by the listener classes of this package.
    public static final void selectAlertTime(SettingsFragment settingsFragment, int i) {
        // i is passed unchanged as the index into the alert time arrays.
        settingsFragment.applyAlertTime(i);
    }
}
