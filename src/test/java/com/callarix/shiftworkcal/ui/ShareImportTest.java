/*
 * Covers sending one month of shifts as a JSON file and receiving such a file from another device.
 * The share test seeds three shifts, opens the multi-user shift table and grants storage after the
 * permission request. It then checks the chooser intent, the content URI and the file written
 * under send_data. The import tests build the same six-part JSON with Gson, register it as a
 * content stream and launch MainActivity with an ACTION_VIEW intent, reading each outcome back
 * from dialogs, the snackbar and the stored users, companies and events.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.PremiumRecommendActivity;
import com.callarix.shiftworkcal.model.Company;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.EventType;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareImportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counter that gives each received payload its own content URI.
     */
    private int received;

    static void idle() {
        // idleFor also runs tasks due within the next second, not only those already due, so work
        // the app posts with a short delay runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String snackbar(MainActivity main) {
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void shareMenuAsksForStorageThenSendsTheTablesMonthAsJson() throws Exception {
        // The share path writes to external storage, so it must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User me = User.getOrCreateDefault();
        List<ShiftPattern> patterns = ShiftPattern.listByCompany(me.defaultCompany);
        Calendar now = Calendar.getInstance();
        ShiftEventManager manager = new ShiftEventManager(main);
        // Two shifts fall in the current month and one in January of next year, so the export must
        // contain only the first two.
        manager.createShiftEvent(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 2, patterns.get(1), me);
        manager.createShiftEvent(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 3, patterns.get(4), me);
        manager.createShiftEvent(now.get(Calendar.YEAR) + 1, 1, 3, patterns.get(4), me);
        NavigationView nav = main.findViewById(ViewIds.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.main_menu_multi_user_shift_table));
        idle();

        shadowOf(main).clickMenuItem(R.id.menu_share_shift);
        // Share asks for storage with request code 102; the grant is then delivered by hand.
        assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ShiftSendFragment send = (ShiftSendFragment) main.getSupportFragmentManager().findFragmentByTag("ShiftSendFragment");
        // The label shows the current month as the year and a two-digit month, separated by a
        // slash.
        String month = new SimpleDateFormat("yyyy/MM", Locale.US).format(now.getTime());
        TextView label = send.requireView().findViewById(ViewIds.selectedMonthLabel);
        assertEquals(month, label.getText().toString());
        // Going back and then forward returns the label to the current month.
        send.requireView().findViewById(ViewIds.prevMonthButton).performClick();
        assertFalse(month.equals(label.getText().toString()));
        send.requireView().findViewById(ViewIds.nextMonthButton).performClick();
        assertEquals(month, label.getText().toString());

        // Clearing earlier starts leaves the chooser as the next started activity.
        shadowOf(main).clearNextStartedActivities();
        send.requireView().findViewById(ViewIds.sendButton).performClick();
        idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("application/json", sent.getType());
        // The file name is Shifts-, the sending user's name (Me here), then the month with '-' in
        // place of '/'.
        String name = "Shifts-Me-" + month.replace('/', '-') + ".json";
        // The stream URI uses the app's file provider authority and the send_data path, while the
        // file itself sits in send_data under external storage.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/send_data/" + name,
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        File file = new File(Environment.getExternalStorageDirectory(), "send_data/" + name);
        JsonArray json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        // The array is year, month, user, company, patterns and events; here it holds six patterns
        // and this month's two shifts.
        assertEquals(now.get(Calendar.YEAR), json.get(0).getAsInt());
        assertEquals(now.get(Calendar.MONTH) + 1, json.get(1).getAsInt());
        assertEquals(me.uuid, json.get(2).getAsJsonObject().get("uuid").getAsString());
        assertEquals(6, json.get(4).getAsJsonArray().size());
        assertEquals(2, json.get(5).getAsJsonArray().size());
    }

    // Another phone's month, as its ShiftSendFragment writes it.
    private final User ann = new User();
    private final Company shop = new Company();
    private final ShiftPattern early = new ShiftPattern();

    /**
     * Builds the same six-part layout: year 2024, the month, the user, the company, a one-item
     * pattern array and one shift per given day, serializing only fields marked with Gson's Expose
     * annotation.
     */
    private static String sharedMonth(User user, Company company, ShiftPattern pattern, int month, int... days) {
        List<Event> events = new ArrayList<>();
        for (int day : days) {
            Event event = Event.create(2024, month, day, user);
            event.eventType = EventType.EVENT_SHIFT;
            event.assignShiftPattern(pattern);
            events.add(event);
        }
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(Arrays.asList(
                2024, month, user, company, new ShiftPattern[]{pattern}, events.toArray(new Event[0])));
    }

    /**
     * An ACTION_VIEW intent with the JSON type is how another app hands the file to MainActivity.
     */
    private MainActivity open(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        idle();
        return main;
    }

    private MainActivity receive(String json) {
        // Each call takes the next number, so every payload is registered under a distinct URI.
        Uri uri = Uri.parse("content://mail.attachments/" + received++);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        return open(uri);
    }

    private void buyPlanAndGrantStorage() {
        // The plan flag BillingManager stores when the store reports a premium purchase.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("premium_1_month_available", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void importWithoutPlanOffersPremiumInstead() {
        MainActivity main = receive(sharedMonth(ann, shop, early, 3, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.buy_premium_to_use_this_function), message(dialog));
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PremiumRecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The sender's user must not be stored when the import is declined.
        assertNull(User.findByUuid(ann.uuid));
    }

    @Test
    public void paidImportAddsTheUserAndReplacesOnlyThatMonthOnReimport() {
        buyPlanAndGrantStorage();
        ann.name = "Ann";
        early.name = "Early";
        early.startDate = "6:00";
        User me = User.getOrCreateDefault();

        MainActivity main = receive(sharedMonth(ann, shop, early, 3, 1, 2));
        // A paid import shows a snackbar and switches to the shift table.
        assertEquals(main.getString(R.string.data_imported), snackbar(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ShiftTableFragment);
        ShiftPattern mine = ShiftPattern.listByCompany(me.defaultCompany).get(1);
        // The receiving user's own shift on March 1 must survive the later reimport of Ann's
        // March.
        new ShiftEventManager(main).createShiftEvent(2024, 3, 1, mine, me);
        // The April import adds a month, and the second March import replaces Ann's shifts on the
        // 1st and 2nd with one on the 5th.
        receive(sharedMonth(ann, shop, early, 4, 10));
        receive(sharedMonth(ann, shop, early, 3, 5));

        User stored = User.findByUuid(ann.uuid);
        // The imported user and company are stored as non-default, and the user keeps the sender's
        // company.
        assertFalse(stored.isDefault);
        assertEquals(shop.uuid, stored.defaultCompany.uuid);
        assertFalse(Company.findByUuid(shop.uuid).isDefault);
        List<Event> march = Event.listShiftsInMonth(2024, 3, stored.defaultCompany, stored);
        assertEquals(1, march.size());
        assertEquals(5, march.get(0).day);
        // The event points at the pattern stored from the file, which is found by its uuid.
        assertEquals(ShiftPattern.findByUuid(early.uuid).getId(), march.get(0).shiftPattern.getId());
        assertEquals(1, Event.listShiftsInMonth(2024, 4, stored.defaultCompany, stored).size());
        assertEquals(mine.getId(), Event.findShift(2024, 3, 1, me.defaultCompany, me).shiftPattern.getId());
    }

    @Test
    public void importRefusesOwnDataAndFilesOfAnotherShape() throws Exception {
        buyPlanAndGrantStorage();
        User me = User.getOrCreateDefault();
        // A file whose user is the receiving default user is refused as the user's own data.
        MainActivity main = receive(sharedMonth(me, me.defaultCompany, early, 3, 1));
        assertEquals(main.getString(R.string.data_is_yourself), message(ShadowDialog.getLatestDialog()));

        File file = File.createTempFile("Shifts", ".json");
        // Two refused shapes: too few parts, and all six parts but with a null user and empty
        // lists.
        for (String wrong : new String[]{"[2024, 3]", "[2024, 3, null, {}, [], []]"}) {
            Files.write(file.toPath(), wrong.getBytes(StandardCharsets.UTF_8));
            main = open(Uri.fromFile(file));
            // The payload is the assertion message, so a failure shows which shape was accepted.
            assertEquals(wrong, main.getString(R.string.data_format_is_wrong), message(ShadowDialog.getLatestDialog()));
        }
        // Nothing from the refused files is stored: no March shifts and still only the default
        // user.
        assertEquals(0, Event.listShiftsInMonth(2024, 3, me.defaultCompany, me).size());
        assertEquals(1, User.getAll().size());
    }
}
