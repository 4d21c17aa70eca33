/*
 * Drives the app's calendar sync end to end under Robolectric, against CalendarProviderStandIn
 * registered as the calendar content provider. setUp inserts three calendars, a Day shift for
 * today and a multi-line note, and then each test walks one path: premium gating of the sync
 * entry, the permission request, picking a calendar and toggling sync, and pushing later edits.
 * The helpers click dialog buttons, open activities and read back the Work calendar's event
 * titles. The main looper is idled after clicks and launches because the app posts its follow-up
 * work there. tearDown clears the billing purchases and restores the default time zone, since one
 * test switches to Tokyo.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.billingclient.api.BillingClient;
import com.android.providers.calendar.CalendarProviderStandIn;
import com.callarix.shiftworkcal.activity.GoogleCalSyncSettingsActivity;
import com.callarix.shiftworkcal.activity.GoogleCalendarSelectActivity;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.NoteEditActivity;
import com.callarix.shiftworkcal.activity.PremiumRecommendActivity;
import com.callarix.shiftworkcal.activity.ShiftEditActivity;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Row id of the "Work" calendar, which titles() queries and the sync tests store as the chosen
     * calendar.
     */
    private long work;
    /**
     * The second seeded pattern of the default company, named "Day", whose shift for today is
     * exported and later renamed.
     */
    private ShiftPattern day;
    /**
     * Today's note event; its first line, "Dentist", is the title expected in the calendar.
     */
    private Event note;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Routes every content resolver call on CalendarContract.AUTHORITY to this provider, so
        // the app reads and writes calendars in memory for this test.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // The three calendars differ in account type or access level, and the picker test expects
        // only one of them, Work, to be listed.
        work = calendar("com.google", "Work", 700);
        calendar("com.google", "Holidays", 200);
        calendar("LOCAL", "Phone", 700);
        ShiftEventManager manager = new ShiftEventManager(app);
        manager.seedDefaultShiftPatterns();
        User user = User.getOrCreateDefault();
        // Index 1 of the seeded list is the pattern whose exported title is "Day".
        day = ShiftPattern.listByCompany(user.defaultCompany).get(1);
        Calendar today = Calendar.getInstance();
        manager.createShiftEvent(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), day, user);
        note = manager.createNoteEvent(today, user);
        // Multi-line note: the exported event title becomes "Dentist", taken from the first line
        // only.
        note.note = "Dentist\nbring card";
        note.save();
    }

    @After
    public void emptyStore() {
        // Purchases set by pay() would otherwise carry into the next test.
        BillingClient.TestStore.reset();
        // savedPatternDeletedNoteAndLeavingTheAppArePushed sets Asia/Tokyo as the default zone,
        // which would skew later date arithmetic.
        TimeZone.setDefault(zone);
    }

    /**
     * Inserts a calendar row and returns the id parsed from the returned content URI.
     */
    private long calendar(String accountType, String name, int accessLevel) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, accessLevel);
        return ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values));
    }

    /** The sorted titles of the events in the calendar "Work". */
    private List<String> titles() {
        // Only events whose calendar_id is Work's id are read, ordered by title so the assertions
        // can compare against sorted lists.
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{"title"},
                "calendar_id = ?", new String[]{String.valueOf(work)}, "title ASC")) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    /** The user buys the premium plan in the billing stand-in; the app learns it from the store. */
    private static void pay() throws JSONException {
        BillingClient.TestStore.setPurchases(PremiumTest.owned("subscription_premium_1_year"));
        // The activity is built without setup(); it only gives BillingManager a context from which
        // to query the store for the active purchase.
        new BillingManager(Robolectric.buildActivity(PremiumRecommendActivity.class).get()).queryActivePurchase();
    }

    /**
     * Presses the positive button of the most recent dialog, then idles so the handlers the click
     * posts have run before the next assertion.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() drives the activity to resumed; the idle runs what its lifecycle posted, such as
     * permission requests or list loading.
     */
    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds a preference in the fragment hosted in R.id.fragmentContainer; the cast fails if
     * another fragment type sits there.
     */
    private static Preference preference(FragmentActivity activity, String key) {
        return ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).findPreference(key);
    }

    /**
     * Takes the next queued started intent, so each call consumes one launch and two clicks need
     * two calls.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void syncEntryOpensThePremiumScreenUntilThePlanIsBought() throws JSONException {
        SettingsFragment settings = SettingsTest.openSettings();
        Preference entry = settings.findPreference("google_cal_sync_settings");
        entry.performClick();
        assertEquals(PremiumRecommendActivity.class.getName(), next(settings.getActivity()));
        pay();
        entry.performClick();
        assertEquals(GoogleCalSyncSettingsActivity.class.getName(), next(settings.getActivity()));
    }

    @Test
    public void syncScreenAsksForTheCalendarPermission() throws JSONException {
        pay();
        GoogleCalSyncSettingsActivity activity = open(GoogleCalSyncSettingsActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
        // -1 is PackageManager.PERMISSION_DENIED, given once for each of the two requested
        // permissions; denying them makes the screen finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickACalendarThenSyncOnExportsAndOffRemoves() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        pay();
        GoogleCalSyncSettingsActivity settings = open(GoogleCalSyncSettingsActivity.class, null);
        // Turning sync on with no calendar chosen leaves the stored flag false and shows a dialog
        // whose OK starts the picker.
        preference(settings, "sync_to_google_cal").performClick();
        assertFalse(prefs.getBoolean("sync_to_google_cal", true));
        ok();
        Intent pick = shadowOf(settings).getNextStartedActivity();

        // The picker is opened with the very intent the settings screen started, so any extras it
        // carries are kept.
        GoogleCalendarSelectActivity picker = open(GoogleCalendarSelectActivity.class, pick);
        ListView list = picker.findViewById(android.R.id.list);
        // The calendar list loads off the main thread; polls for up to about five seconds (500
        // rounds of 10 ms) until the adapter has rows.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the single row and confirming stores Work's id as an int, which is why the
        // assertion compares it with the long field.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ok();
        assertEquals(work, prefs.getInt("sync_google_cal_id", 0));
        assertTrue(picker.isFinishing());
        // Even a cancelled result makes the settings screen show the chosen calendar's name, read
        // back from the preferences.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", preference(settings, "sync_google_cal_name").getSummary().toString());

        // With a calendar chosen, turning sync on and confirming exports today's shift and note;
        // turning it off and confirming removes every event from Work.
        preference(settings, "sync_to_google_cal").performClick();
        ok();
        assertEquals(Arrays.asList("Day", "Dentist"), titles());
        preference(settings, "sync_to_google_cal").performClick();
        ok();
        assertEquals(Arrays.asList(), titles());
    }

    @Test
    public void savedPatternDeletedNoteAndLeavingTheAppArePushed() throws JSONException {
        // Tokyo is ahead of UTC, so an all-day span computed in local time would not match a whole
        // UTC day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Sync is enabled directly in the preferences, skipping the dialogs used in the previous
        // test.
        prefs.edit().putBoolean("sync_to_google_cal", true).putInt("sync_google_cal_id", (int) work).apply();
        pay();
        // Pausing MainActivity is what pushes the current events to the chosen calendar, as the
        // assertion that follows shows.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals(Arrays.asList("Day", "Dentist"), titles());
        // The all-day note spans one whole UTC day, also in a zone ahead of UTC.
        try (Cursor span = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND}, "title = ?", new String[]{"Dentist"}, null)) {
            span.moveToFirst();
            // 86400000 ms is exactly 24 hours between DTSTART and DTEND.
            assertEquals(86400000, span.getLong(1) - span.getLong(0));
        }

        // Opens the editor on the Day pattern; saving it under the name "Early" renames the
        // exported shift event immediately, with no further pause needed.
        ShiftEditActivity editor = open(ShiftEditActivity.class,
                new Intent(app, ShiftEditActivity.class).putExtra("ShiftPatternUuid", day.uuid));
        ((EditText) editor.findViewById(R.id.shiftNameEditText)).setText("Early");
        editor.findViewById(R.id.doneButton).performClick();
        assertEquals(Arrays.asList("Dentist", "Early"), titles());

        ActivityController<NoteEditActivity> noteEditor = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent(app, NoteEditActivity.class).putExtra("event_id", note.getId())).setup();
        // Deleting the note and confirming does not by itself update the calendar; the removal
        // appears only after MainActivity resumes and pauses again.
        shadowOf(noteEditor.get()).clickMenuItem(R.id.action_delete_note);
        ok();
        noteEditor.pause().stop().destroy();
        main.resume().pause();
        assertEquals(Arrays.asList("Early"), titles());
        // The note is also gone from the app's own store, not only from the calendar.
        assertEquals(null, Event.findById(note.getId()));
    }
}
