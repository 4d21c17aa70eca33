/*
 * Tests the main calendar screen under Robolectric on a 360×640 dp screen. It covers the month
 * grid, day selection, note-editor gestures, the date picker, saving and sending the month image,
 * the review prompt, toolbar tips, the ad banner and the switch to shift input. setUp marks the
 * tutorial as shown and stamps the holidays as just updated before any activity starts. The static
 * helpers work out a day's cell from the page's first weekday and cell size, then send synthetic
 * touches there. tearDown clears the FileProvider root cache and resets the billing test store.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import co.bravedor.targetinstructions.InstructionsView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.NoteEditActivity;
import com.callarix.shiftworkcal.activity.PremiumRecommendActivity;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.EventType;
import com.callarix.shiftworkcal.model.IconType;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.view.MonthlyCalendarView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarScreenTest {
    /**
     * These are the default SharedPreferences of the same application, so values the test writes
     * are the ones the activity reads.
     */
    private SharedPreferences prefs;
    private MainActivity main;
    private AdBannerFragment calendar;

    /** FileProvider keeps its roots in a static cache, but each test has another storage folder. */
    private static void clearFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection; clearing it both
        // before and after each test stops a root cached for an earlier test's storage folder from
        // being reused.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        clearFileProviderRoots();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // stamp(0) records the update time as now.
        prefs.edit().putBoolean("tutorial_shown", true).putString("holiday_updated", stamp(0)).apply();
    }

    @After
    public void tearDown() throws Exception {
        clearFileProviderRoots();
        BillingClient.TestStore.reset();
    }

    /** The time in the form the holiday service's "updated" is stored, months from now. */
    static String stamp(int months) {
        // The pattern writes a literal Z, so the zone is set to GMT to make that true; Locale.US
        // keeps digits ASCII. For example, stamp(-1) gives the same time one month ago.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MONTH, months);
        return format.format(time.getTime());
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is fetched only after idling, so work posted during startup has already
        // run.
        idle();
        calendar = main.getCalendarFragment();
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs every task due in that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MonthlyCalendarView page() {
        return calendar.getAdapter().getCurrentView();
    }

    private View view(int id) {
        return calendar.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static Calendar day(int dayOfMonth) {
        // The time of day and month stay as now; Calendar is lenient by default, so day 31 in a
        // 30-day month rolls into the next month.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day;
    }

    /** Where a day of the page's month sits (weeks from Sunday; weekday strip 25dp). */
    static float[] cell(MonthlyCalendarView page, int dayOfMonth) {
        // Works on a clone so the page's own calendar is left unchanged.
        Calendar first = (Calendar) page.getCalendar().clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so this gives the zero-based grid slot: a month starting
        // on Wednesday (4) puts the 15th at 3 + 14 = 17, i.e. column 3, row 2.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        // Converts the 25 dp weekday strip to pixels, since cell sizes are in pixels.
        float strip = 25 * page.getResources().getDisplayMetrics().density;
        // Adding 0.5 aims at the centre of the cell rather than its corner.
        return new float[]{(index % 7 + 0.5f) * page.getCellWidth(), strip + (index / 7 + 0.5f) * page.getCellHeight()};
    }

    /** A finger going down and up (eventTime offset ms); the system recycles each event after dispatch. */
    static void touch(View view, long offset, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the downTime now; the UP comes 30 ms after the DOWN, and offset
            // shifts both later, which is how the tests space out a second tap.
            MotionEvent event = MotionEvent.obtain(now, now + offset + (action == MotionEvent.ACTION_UP ? 30 : 0), action, x, y, 0);
            view.dispatchTouchEvent(event);
            // A recycled event goes back to the pool and must not be touched again.
            event.recycle();
        }
    }

    static void tap(MonthlyCalendarView page, int dayOfMonth) {
        float[] at = cell(page, dayOfMonth);
        touch(page, 0, at[0], at[1]);
        idle();
    }

    /**
     * A depth-first search for a TextView with exactly this text; it returns the first match in
     * child order, or null.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean shows(int stringId) {
        // Idling first lets a message posted by the last action attach before the decor view is
        // searched.
        idle();
        return find(main.getWindow().getDecorView(), main.getString(stringId)) != null;
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The 15th gets a shift, a holiday and a note with text and an emoji; returns the shift. */
    private static Event fifteenth() {
        ShiftEventManager manager = new ShiftEventManager(RuntimeEnvironment.getApplication());
        manager.seedDefaultShiftPatterns();
        User user = User.getOrCreateDefault();
        Calendar d = day(15);
        // The holiday is built directly with a one-based month and flagged by both isHoliday and
        // EVENT_HOLIDAY; its note is what the day title shows.
        Event holiday = Event.create(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, 15, user);
        holiday.isHoliday = true;
        holiday.eventType = EventType.EVENT_HOLIDAY;
        holiday.note = "Test Day";
        holiday.save();
        Event note = manager.createNoteEvent(d, user);
        note.note = "dentist";
        note.icon = "😴";
        note.iconType = IconType.ICON_EMOJI;
        note.save();
        return manager.createShiftEvent(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, 15,
                ShiftPattern.listByCompany(user.defaultCompany).get(2), user);
    }

    @Test
    public void monthGridShowsShiftsAndNotesAndSwipeMovesTheTitle() {
        Event shift = fifteenth();
        start();
        SimpleDateFormat month = new SimpleDateFormat("yyyy/MM", Locale.US);
        Calendar d = day(15);
        // The title shows the month of the current page in yyyy/MM.
        assertEquals(month.format(d.getTime()), main.getTitle().toString());

        Canvas canvas = new Canvas(Bitmap.createBitmap(page().getWidth(), page().getHeight(), Bitmap.Config.ARGB_8888));
        page().draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            // The '|' separators make the failure message list everything drawn on the page.
            texts.append(drawn.getDrawnTextEvent(i).text).append('|');
        }
        assertTrue(texts.toString(), texts.indexOf(shift.shiftPattern.name) >= 0 && texts.indexOf("😴") >= 0);

        ((ViewPager) view(ViewIds.calendarPager)).setCurrentItem(5001, true);
        idle();
        d.add(Calendar.MONTH, 1);
        assertEquals(month.format(d.getTime()), main.getTitle().toString());
    }

    /** February 2026 runs from Sunday the 1st to Saturday the 28th: four weeks from Sunday. */
    @Test
    public void calendarViewKeepsTheGivenDateSizesItsWeeksAndClicksAfterSelecting() {
        Calendar given = Calendar.getInstance();
        given.set(2026, Calendar.FEBRUARY, 20);
        MonthlyCalendarView view = new MonthlyCalendarView(RuntimeEnvironment.getApplication(), User.getOrCreateDefault(), given, false, null, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(740, View.MeasureSpec.EXACTLY));
        // Under AT_MOST the view stays within the 200 px offered.
        assertEquals(200, view.getMeasuredWidth());
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(740, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 740);
        view.draw(new Canvas(Bitmap.createBitmap(700, 740, Bitmap.Config.ARGB_8888)));
        assertEquals(20, given.get(Calendar.DAY_OF_MONTH));
        // Four week rows share the height left below the strip: at density 1 that is (740 − 25) /
        // 4 = 178.75 px, with 1 px of slack.
        assertEquals(740 - 25 * view.getResources().getDisplayMetrics().density, 4 * view.getCellHeight(), 1);

        List<Calendar> clicked = new ArrayList<>();
        // The listener reads the selected date when the click fires, so the view has to select the
        // day before notifying.
        view.setOnClickListener(v -> clicked.add(view.getSelectedDate()));
        // The 1st is a Sunday, so the 10th sits at index 9: column 2, row 1.
        float[] at = cell(view, 10);
        touch(view, 0, at[0], at[1]);
        assertEquals(1, clicked.size());
        assertEquals(10, clicked.get(0).get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void tappedDayShowsDateHolidayShiftAndNoteOrHint() {
        Event shift = fifteenth();
        start();
        // Before any tap, the note area shows the edit hint.
        assertEquals(main.getString(R.string.tap_to_edit_note), text(ViewIds.noteTextView));
        tap(page(), 15);
        // The title joins the formatted date, the holiday note and the shift label with spaces;
        // the 16th has neither, so it shows the date alone.
        assertEquals(UserFragment.Companion.formatDayLabel(day(15), main) + " Test Day " + shift.getLabel(), text(ViewIds.selectedDayTitleLabel));
        assertEquals("dentist", text(ViewIds.noteTextView));
        tap(page(), 16);
        assertEquals(UserFragment.Companion.formatDayLabel(day(16), main), text(ViewIds.selectedDayTitleLabel));
        assertEquals(main.getString(R.string.tap_to_edit_note), text(ViewIds.noteTextView));
        // A year on, the same day of the month is not the selected one.
        ((ViewPager) view(ViewIds.calendarPager)).setCurrentItem(5012, false);
        idle();
        // After moving 12 pages the page has no selected date at all.
        assertNull(page().getSelectedDate());
    }

    @Test
    public void noteAreaLongPressAndNearDoubleTapOpenTheEditorButAFarOneDoesNot() {
        start();
        MonthlyCalendarView page = page();
        tap(page, 15);
        // Day 15 has no note yet, so this click creates an EVENT_NOTE for that day and passes its
        // ID as event_id.
        view(ViewIds.noteTextView).performClick();
        Intent editor = nextStarted();
        assertEquals(NoteEditActivity.class.getName(), editor.getComponent().getClassName());
        Event note = Event.findById(editor.getLongExtra("event_id", 0));
        assertEquals(15, note.day);
        assertEquals(EventType.EVENT_NOTE, note.eventType);

        float[] at = cell(page, 15);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        // A lone DOWN with no UP; idling a second lets the long-press timeout pass, and that long
        // press opens the editor.
        page.dispatchTouchEvent(down);
        down.recycle();
        idle();
        assertNotNull(nextStarted());
        // This completes the held press so the next gestures start clean.
        touch(page, 0, at[0], at[1]);
        idle();

        // Double taps: both taps within half a cell, then 0.7 of a cell apart (still a double tap).
        touch(page, 0, at[0], at[1]);
        // The second tap comes 100 ms later and 0.2 of a cell to the right.
        touch(page, 100, at[0] + page.getCellWidth() * 0.2f, at[1]);
        idle();
        assertNotNull(nextStarted());
        touch(page, 0, at[0], at[1]);
        // Here the second tap lands 0.7 of a cell away, and the test expects no editor to start.
        touch(page, 100, at[0] + page.getCellWidth() * 0.7f, at[1]);
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void datePickerMovesToTheDateAndTodayReturns() {
        start();
        shadowOf(main).clickMenuItem(R.id.menu_move_to_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MARCH shows as "2030/03".
        picker.updateDate(2030, Calendar.MARCH, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2030/03", main.getTitle().toString());
        assertEquals(7, page().getSelectedDate().get(Calendar.DAY_OF_MONTH));
        assertTrue(text(ViewIds.selectedDayTitleLabel).startsWith(UserFragment.Companion.formatDayLabel(calendar.getSelectedDate(), main)));

        shadowOf(main).clickMenuItem(R.id.menu_return_today);
        idle();
        ViewPager pager = (ViewPager) view(ViewIds.calendarPager);
        // Returning to today puts the pager back on page 5000.
        assertEquals(5000, pager.getCurrentItem());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), page().getSelectedDate().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void monthImageIsSavedUnderCalendarAndSentThroughTheFileProvider() throws Exception {
        // The write permission and mounted storage are both set up before the save action.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        shadowOf(main).clickMenuItem(R.id.menu_save_calendar_image);
        File dir = new File(Environment.getExternalStorageDirectory(), "calendar");
        assertEquals(1, dir.listFiles().length);
        assertTrue(shows(R.string.calendar_image_saved));

        shadowOf(main).clickMenuItem(R.id.menu_send_calendar_image);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI authority is the app's package name followed by .fileprovider.
        assertEquals("com.callarix.shiftworkcal.playstore.fileprovider", uri.getAuthority());
        File sent = new File(dir, uri.getLastPathSegment());
        assertTrue(sent.length() > 0);
        // Sending writes its own image, so the folder now holds two files.
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void storagePermissionGrantRedoesTheImageActionAndMissingStorageIsReported() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        // With a rationale requested, the send action asks for permission under code 100 and
        // writes nothing yet.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(main).clickMenuItem(R.id.menu_send_calendar_image);
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "calendar").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the grant directly redoes the pending send, which opens the chooser.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(main).clickMenuItem(R.id.menu_save_calendar_image);
        assertTrue(shows(R.string.storage_is_not_available));
    }

    private void yes() {
        view(ViewIds.leadToReviewYesButton).performClick();
        // Three seconds lets the prompt's delayed steps run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void reviewPromptLeadsLikeToTheStoreAndReportToFeedback() {
        // Each start adds one launch (8 becomes 9 in the next test), so 9 here makes this the
        // tenth launch.
        prefs.edit().putLong("LAUNCH_COUNT", 9).apply();
        start();
        assertEquals(View.VISIBLE, view(ViewIds.leadToReviewView).getVisibility());
        assertEquals(main.getString(R.string.lead_to_review_like), text(ViewIds.leadToReviewTextView));
        yes();
        assertEquals(main.getString(R.string.lead_to_review_review), text(ViewIds.leadToReviewTextView));
        yes();
        assertEquals(View.GONE, view(ViewIds.leadToReviewView).getVisibility());
        assertTrue(nextStarted().getData().toString().startsWith("market://details?id="));
        // Going to the store records LAST_REVIEW_DATE.
        assertTrue(prefs.getLong("LAST_REVIEW_DATE", 0) > 0);

        // The toolbar's long press brings the prompt back: "no" to like asks for feedback.
        main.findViewById(R.id.toolbar).performLongClick();
        view(ViewIds.leadToReviewNoButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(main.getString(R.string.lead_to_review_report), text(ViewIds.leadToReviewTextView));
        yes();
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
    }

    private boolean promptAfter(long launches, long lastReview, int shownVersion) {
        // Writes all three counters before start, so each call decides from exactly these values.
        prefs.edit().putLong("LAUNCH_COUNT", launches).putLong("LAST_REVIEW_DATE", lastReview)
                .putInt("LEAD_TO_REVIEW_SHOWN_VERSION", shownVersion).apply();
        start();
        return view(ViewIds.leadToReviewView).getVisibility() == View.VISIBLE;
    }

    @Test
    public void reviewPromptNeedsTenLaunchesNinetyDaysAndANewVersion() {
        // Days in milliseconds, e.g. 89 days is 89 × 86 400 000 ms.
        long day = 24L * 60 * 60 * 1000;
        assertFalse(promptAfter(8, 0, 0));
        assertEquals(9, prefs.getLong("LAUNCH_COUNT", 0));
        assertFalse(promptAfter(20, System.currentTimeMillis() - 89 * day, 0));
        // A shown version of 1 blocks the prompt and resets the launch count to 0; 1 is also the
        // value stored after a prompt shows, as the last assertion reads back.
        assertFalse(promptAfter(20, 0, 1));
        assertEquals(0, prefs.getLong("LAUNCH_COUNT", -1));
        assertTrue(promptAfter(20, System.currentTimeMillis() - 91 * day, 0));
        assertEquals(1, prefs.getInt("LEAD_TO_REVIEW_SHOWN_VERSION", 0));
    }

    private int tips() {
        int count = 0;
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Counts InstructionsView overlays that sit directly under the decor view.
            count += decor.getChildAt(i) instanceof InstructionsView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void toolbarTipShowsOnceFromTheThirdLaunch() {
        // Starts become launches 2, 3 and 4: none, one tip with its shown flag stored, then none.
        prefs.edit().putLong("LAUNCH_COUNT", 1).apply();
        start();
        assertEquals(0, tips());
        start();
        assertEquals(1, tips());
        assertTrue(prefs.getBoolean("TIPS_TOOLBAR_LONG_TAP_SHOWN", false));
        start();
        assertEquals(0, tips());
    }

    @Test
    public void bannerForNonPurchasersHidesForFiveSecondsShowsPriceAndLeadsToPremium() throws Exception {
        // The test store supplies the yearly plan's price, which the banner text formats together
        // with the one_year string.
        BillingClient.TestStore.setSkuDetails(Collections.singletonList(new SkuDetails(
                "{\"productId\":\"subscription_standard_plan_1_year\",\"price\":\"$9.99\"}")));
        start();
        assertEquals(View.VISIBLE, view(ViewIds.adContainerView).getVisibility());
        ViewGroup base = (ViewGroup) view(ViewIds.adBaseView);
        assertTrue(base.getChildAt(0) instanceof AdView);
        assertEquals(main.getString(R.string.remove_ad_description, "$9.99", main.getString(R.string.one_year)), text(ViewIds.noAdPlanTextView));

        view(ViewIds.adCloseIcon).performClick();
        // INVISIBLE keeps the banner's space in the layout while it is hidden for five seconds.
        assertEquals(View.INVISIBLE, base.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, base.getVisibility());

        view(ViewIds.purchaseButton).performClick();
        assertEquals(PremiumRecommendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void purchaseBroadcastHidesTheBanner() throws Exception {
        start();
        BillingClient.TestStore.setPurchases(Arrays.asList(new Purchase(
                "{\"productId\":\"subscription_standard_plan_1_year\",\"autoRenewing\":true}", "sig")));
        // The purchase flow returns the stored purchase, and the resulting broadcast removes the
        // banner container with GONE.
        new BillingManager(main).launchPurchaseFlow("subscription_standard_plan_1_year", "subs");
        idle();
        assertEquals(View.GONE, view(ViewIds.adContainerView).getVisibility());
    }

    @Test
    public void switchingToShiftInputAndBackHandsTheSelectedDateOver() {
        start();
        tap(page(), 15);
        shadowOf(main).clickMenuItem(R.id.menu_open_shift_input);
        idle();
        ShiftInputFragment input = (ShiftInputFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Opening shift input hands over the 15th selected on the calendar.
        assertEquals(15, input.getCurrentDate().get(Calendar.DAY_OF_MONTH));

        // Shift input has its own pager; selecting the 3rd there has to carry back to the
        // calendar's fragment and its page.
        tap(((CalendarPagerAdapter) ((ViewPager) input.requireView().findViewById(ViewIds.calendarPager)).getAdapter()).getCurrentView(), 3);
        shadowOf(main).clickMenuItem(R.id.menu_open_calendar);
        idle();
        assertEquals(3, calendar.getSelectedDate().get(Calendar.DAY_OF_MONTH));
        assertEquals(3, page().getSelectedDate().get(Calendar.DAY_OF_MONTH));
    }
}
