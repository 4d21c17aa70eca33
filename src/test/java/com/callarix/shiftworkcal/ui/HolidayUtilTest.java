/*
 * Checks holiday loading from HolidayServer, a local HTTP server that answers from JSON files in a
 * data directory, with its base URL stored in the preferences where the app reads it. Each test
 * starts MainActivity or calls HolidayUtil.fetchHolidays, waits on the server's request count or
 * on stored results, and then reads the holidays back through HolidayUtil and Event. Requests are
 * answered off the main thread, so the tests poll with short sleeps and idle the main looper
 * between checks. The tests cover the menu update, the automatic fetch when the last update is
 * missing or old, and which answers replace the stored holidays.
 */
package com.callarix.shiftworkcal.ui;

import static com.callarix.shiftworkcal.ui.CalendarScreenTest.idle;
import static com.callarix.shiftworkcal.ui.CalendarScreenTest.stamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.holiday.HolidayUtil;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.EventType;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;

import holidayserver.HolidayServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Holidays from the stand-in of the Google Calendar service (stubs/holidayserver), on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HolidayUtilTest {
    /**
     * The current year, which anchors the fetch window checked below: from June of last year up to
     * five years ahead.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private HolidayServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the server choose a free port; baseUrl() reports it.
        server = HolidayServer.start(0, Paths.get("stubs/holidayserver/data"));
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Marking the tutorial as shown keeps it from covering MainActivity on start.
        prefs.edit().putBoolean("tutorial_shown", true).putString("holiday_base_url", server.baseUrl()).apply();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starting MainActivity may itself trigger a holiday fetch, depending on the "holiday_updated"
     * stamp.
     */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round, then
     * fails if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The notice is found by its text anywhere in the activity's view tree.
     */
    private boolean noticeShown() {
        return CalendarScreenTest.find(main.getWindow().getDecorView(), main.getString(R.string.holiday_is_updated)) != null;
    }

    /** Lets a request that may have been sent arrive and be answered. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        idle();
    }

    /**
     * Stores a holiday event directly, bypassing the server, so a test can check whether a fetch
     * removes it.
     */
    private static Event stored(String summary, int year, int month, int day) {
        Event holiday = Event.create(year, month, day, User.getOrCreateDefault());
        holiday.isHoliday = true;
        holiday.eventType = EventType.EVENT_HOLIDAY;
        holiday.note = summary;
        holiday.save();
        return holiday;
    }

    @Test
    public void menuUpdateStoresTheChosenCountrysHolidaysAndTheCalendarSaysSo() throws Exception {
        // A fresh stamp keeps start() from fetching by itself, so only the menu item sends the
        // request.
        prefs.edit().putString("holiday_updated", stamp(0)).putString("country_list_for_holiday", "usa__en").apply();
        start();
        // This holiday is not in the server's answer; after the update its note is empty, which
        // shows the update replaces what was stored.
        stored("Old Day", YEAR, 2, 2);
        shadowOf(main).clickMenuItem(R.id.menu_update_holiday);
        // The broadcast after the last holiday is stored shows the calendar's notice.
        await(this::noticeShown);
        assertEquals("Independence Day", HolidayUtil.INSTANCE.getHolidayNote(YEAR, 7, 4));
        // The answer covers dates five years ahead as well as the current year.
        assertEquals("Christmas Day", HolidayUtil.INSTANCE.getHolidayNote(YEAR + 5, 12, 25));
        assertEquals("", HolidayUtil.INSTANCE.getHolidayNote(YEAR, 2, 2));
    }

    @Test
    public void startFetchesWhenNeverFetchedOrHalfAYearOld() throws Exception {
        // No "holiday_updated" stamp is stored yet, so starting the activity fetches once.
        start();
        await(() -> HolidayUtil.INSTANCE.isHoliday(YEAR + 5, 11, 23));
        assertEquals("Culture Day", HolidayUtil.INSTANCE.getHolidayNote(YEAR, 11, 3));
        assertEquals(1, server.requests());

        // A stamp of stamp(-5) is recent enough that starting again sends no request, while
        // stamp(-7) is old enough to send a second one.
        prefs.edit().putString("holiday_updated", stamp(-5)).apply();
        start();
        settle();
        assertEquals(1, server.requests());
        prefs.edit().putString("holiday_updated", stamp(-7)).apply();
        start();
        await(() -> server.requests() == 2);
    }

    /**
     * Waits until the server has counted a new request, then settles so the answer has been stored
     * before the caller asserts.
     */
    private void fetch(String country) throws InterruptedException {
        int before = server.requests();
        HolidayUtil.INSTANCE.fetchHolidays(app, country);
        await(() -> server.requests() > before);
        settle();
    }

    @Test
    public void eventsJsonGivesAllDayHolidaysOfTheWindowAndOnlyAGoodAnswerReplacesThem() throws Exception {
        Path data = Files.createTempDirectory("holidays");
        String item = "{\"summary\": \"%s\", \"start\": {\"date\": \"%s\"}, \"end\": {\"date\": \"%s\"}}";
        Files.write(data.resolve("test__xx.json"), ("{\"updated\": \"2020-01-01T00:00:00.000Z\", \"items\": ["
                + String.format(item, "Too Early", (YEAR - 1) + "-05-30", (YEAR - 1) + "-05-31") + ","
                + String.format(item, "First", (YEAR - 1) + "-06-01", (YEAR - 1) + "-06-02") + ","
                + String.format(item, "Last", (YEAR + 5) + "-12-30", (YEAR + 5) + "-12-31") + ","
                + String.format(item, "Too Late", (YEAR + 5) + "-12-31", (YEAR + 6) + "-01-01") + "]}").getBytes(StandardCharsets.UTF_8));
        Files.write(data.resolve("empty__xx.json"), "{\"updated\": \"2020-01-01T00:00:00.000Z\", \"items\": []}".getBytes(StandardCharsets.UTF_8));
        // The server from setUp is stopped and replaced; tearDown then stops the new one.
        server.stop();
        server = HolidayServer.start(0, data);
        prefs.edit().putString("holiday_base_url", server.baseUrl()).apply();

        fetch("test__xx");
        Event first = Event.findHoliday(YEAR - 1, 6, 1);
        assertEquals("First", first.note);
        assertEquals(EventType.EVENT_HOLIDAY, first.eventType);
        assertTrue(first.isHoliday && first.isAllDay);
        assertEquals(User.getOrCreateDefault().getId(), first.user.getId());
        assertEquals("Last", HolidayUtil.INSTANCE.getHolidayNote(YEAR + 5, 12, 30));
        // Items starting May 30 of last year or December 31 five years ahead are dropped, while
        // those starting June 1 and December 30 are kept.
        assertNull(Event.findHoliday(YEAR - 1, 5, 30));
        assertNull(Event.findHoliday(YEAR + 5, 12, 31));
        // The stamp set by this successful fetch, compared with the stamps after the next two
        // fetches.
        String updated = prefs.getString("holiday_updated", null);
        assertNotNull(updated);

        // An empty item list leaves the stored holidays in place but still renews the stamp.
        fetch("empty__xx");
        assertEquals("First", HolidayUtil.INSTANCE.getHolidayNote(YEAR - 1, 6, 1));
        assertTrue(!updated.equals(prefs.getString("holiday_updated", null)));
        updated = prefs.getString("holiday_updated", null);
        // A country with no file on the server changes neither the holidays nor the stamp.
        fetch("nowhere__xx");
        assertEquals("Last", HolidayUtil.INSTANCE.getHolidayNote(YEAR + 5, 12, 30));
        assertEquals(updated, prefs.getString("holiday_updated", null));
    }
}
