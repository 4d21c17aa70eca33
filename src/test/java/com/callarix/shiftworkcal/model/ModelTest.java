/*
 * Robolectric tests of the data model behind the calendar. They cover application start-up,
 * seeding of the default user and patterns, shift and note events on a day, queries and deletes by
 * user, pattern and month, monthly and cut-off-period statistics, and the event migrations.
 * `setUp` seeds through ShiftEventManager and keeps the default user's patterns in list order. The
 * `shift` helper then creates 2024 shift events from a pattern index, with months counted from 1.
 * Events are mostly changed through the manager, whose touchEventUpdateDate saves edits before
 * they are looked up again.
 */
package com.callarix.shiftworkcal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.activeandroid.ActiveAndroid;
import com.callarix.shiftworkcal.ShiftWorkCalApplication;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Context context;
    private ShiftEventManager manager;
    private User user;
    private List<ShiftPattern> patterns;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = new ShiftEventManager(context);
        manager.seedDefaultShiftPatterns();
        user = User.getOrCreateDefault();
        patterns = ShiftPattern.listByCompany(user.defaultCompany);
    }

    /**
     * The month is 1-based: shift(3, 5, ...) is the day that Calendar.MARCH, 5 denotes.
     */
    private Event shift(int month, int day, int pattern) {
        return manager.createShiftEvent(2024, month, day, patterns.get(pattern), user);
    }

    @Test
    public void applicationStartOpensDatabaseAndLoadsIcons() {
        // The test application is ShiftWorkCalApplication, whose start-up opens the ActiveAndroid
        // database and loads the eight default icons.
        assertTrue(context instanceof ShiftWorkCalApplication);
        assertTrue(ActiveAndroid.getDatabase().isOpen());
        assertEquals(8, IconManager.INSTANCE.defaultImageList.size());
        assertEquals("icon_square_blue", IconManager.INSTANCE.getIconName(IconType.ICON_DEFAULT_IMAGE, 1, context));
    }

    @Test
    public void seedingGivesDefaultNameAndSixPatternsOnce() {
        assertEquals("Me", user.name);
        assertEquals(6, patterns.size());
        assertTrue(patterns.get(0).isHoliday);
        assertEquals("13:00", patterns.get(3).startDate);
        // Seeding again must not add patterns.
        manager.seedDefaultShiftPatterns();
        assertEquals(6, ShiftPattern.listByCompany(user.defaultCompany).size());
    }

    @Test
    public void shiftAndNoteOnADay() {
        Event created = shift(3, 5, 1);
        Event found = Event.findShift(2024, 3, 5, user.defaultCompany, user);
        assertEquals(created.getId(), found.getId());
        assertEquals("Day", found.shiftPattern.name);
        // Pattern 4 starts at 16:00, so reassigning moves the event's start time once it is saved
        // through the manager.
        found.assignShiftPattern(patterns.get(4));
        manager.touchEventUpdateDate(found);
        Event reassigned = Event.findShift(2024, 3, 5, user.defaultCompany, user);
        assertEquals(16, reassigned.getStartCalendar().get(Calendar.HOUR_OF_DAY));
        manager.deleteEvent(reassigned);
        assertNull(Event.findShift(2024, 3, 5, user.defaultCompany, user));

        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        // A note on the same date is a separate event kind: findNote returns it while findShift
        // still finds nothing.
        Event note = manager.createNoteEvent(day, user);
        note.note = "dentist";
        manager.touchEventUpdateDate(note);
        assertEquals("dentist", Event.findNote(2024, 3, 5, user).note);
        assertNull(Event.findShift(2024, 3, 5, user.defaultCompany, user));
        manager.deleteEvent(note);
        assertNull(Event.findNote(2024, 3, 5, user));
    }

    @Test
    public void queriesAndDeletesByUserPatternAndMonth() {
        // For the default user this makes three March shifts (1st, 2nd and 31st) and one on 1
        // April. Another user also gets a March shift, which must stay apart from the default
        // user's counts.
        shift(3, 1, 1);
        shift(3, 2, 1);
        shift(3, 31, 2);
        shift(4, 1, 1);
        User other = User.create("Ann");
        manager.createShiftEvent(2024, 3, 1, patterns.get(3), other);

        assertEquals(3, Event.listShiftsInMonth(2024, 3, user.defaultCompany, user).size());
        assertEquals(2, Event.countShiftsByPatternInMonth(user, patterns.get(1), 2024, 3));
        Calendar from = Calendar.getInstance();
        from.set(2024, Calendar.MARCH, 2, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2024, Calendar.APRIL, 1, 0, 0, 0);
        // From 2 March 00:00 to 1 April 00:00 covers the shifts of 2 and 31 March. The 1 March
        // shift starts before the range and the 1 April one after it.
        assertEquals(2, Event.listShiftsBetween(from.getTimeInMillis(), to.getTimeInMillis(), user.defaultCompany, user).size());

        // Deleting the user's March removes only that month; the April shift goes with its
        // pattern, and deleteByUser leaves the other user's shift.
        Event.deleteByUserMonth(user, 2024, 3);
        assertEquals(0, Event.listShiftsInMonth(2024, 3, user.defaultCompany, user).size());
        assertEquals(1, Event.listShiftsInMonth(2024, 4, user.defaultCompany, user).size());
        Event.deleteByPattern(patterns.get(1));
        assertEquals(0, Event.listShiftsInMonth(2024, 4, user.defaultCompany, user).size());
        shift(5, 1, 2);
        Event.deleteByUser(user);
        assertEquals(0, Event.listShiftsInMonth(2024, 5, user.defaultCompany, user).size());
        assertEquals(1, Event.listShiftsInMonth(2024, 3, other.defaultCompany, other).size());
    }

    @Test
    public void statisticsForMonthAndCutOffPeriod() {
        shift(2, 1, 1);   // 9h less 1h break
        shift(2, 2, 1);
        shift(2, 3, 5);   // night 0:00, 8h less 1h
        shift(2, 4, 0);   // day off
        patterns.get(4).startDate = "20:00";  // 20:00-4:00, over midnight, less 1h
        manager.saveShiftPattern(patterns.get(4), false);
        shift(2, 20, 4);

        // February 2024 has 29 days. The 4 working shifts (1st, 2nd, 3rd and 20th) give 8 + 8 + 7
        // + 7 = 30:00 of work, and the other 25 days, including the day off, count as off.
        WorkSummary month = ShiftStatistics.INSTANCE.getMonthlySummary(user, 2024, 2);
        assertEquals(4, month.getWorkDays());
        assertEquals(25, month.getOffDays());
        assertEquals("30:00", month.getWorkTime());
        List<ShiftPatternStats> stats = ShiftStatistics.INSTANCE.getMonthlyShiftStats(user, 2024, 2);
        assertEquals(5, stats.size());
        // The first entry is the Day pattern: 2 shifts × 480 minutes = 960.
        assertEquals(2, stats.get(0).getEventCount());
        assertEquals(960, stats.get(0).getWorkMinutes());

        Calendar from = Calendar.getInstance();
        from.set(2024, Calendar.JANUARY, 25, 0, 0, 0);
        Calendar to = Calendar.getInstance();
        to.set(2024, Calendar.FEBRUARY, 4, 0, 0, 0);
        // 25 January to 4 February 00:00 holds 10 days, 25 January to 3 February. The shifts of 1
        // to 3 February give 3 work days and 8 + 8 + 7 = 23:00, and the remaining 7 days are off.
        WorkSummary period = ShiftStatistics.INSTANCE.getPeriodSummary(user, from, to);
        assertEquals(3, period.getWorkDays());
        assertEquals(7, period.getOffDays());
        assertEquals("23:00", period.getWorkTime());
    }

    @Test
    public void migrationsRetypeHolidaysAndRestampNotes() {
        Event shift = shift(6, 1, 1);
        // Breaks the shift on purpose, with a 1 ms duration and the all-day flag, so the migration
        // has something to repair.
        shift.duration = 1;
        shift.isAllDay = true;
        shift.save();
        Event holiday = Event.create(2024, 6, 2, user);
        holiday.isHoliday = true;
        holiday.note = "Holiday";
        holiday.save();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.JUNE, 3);
        Event note = manager.createNoteEvent(day, user);
        note.startDatetime = 0;
        note.save();

        // Migration restores the 9-hour pattern span (32400000 ms) and turns holiday-flagged
        // events into EVENT_HOLIDAY. recalculateNotes restores the zeroed note start.
        Event.migrateEvents();
        Event.recalculateNotes();

        Event migrated = Event.findById(shift.getId());
        assertEquals(32400000L, migrated.duration);
        assertFalse(migrated.isAllDay);
        assertEquals(EventType.EVENT_HOLIDAY, Event.findHoliday(2024, 6, 2).eventType);
        assertNotNull(Event.findNote(2024, 6, 3, user));
        // The comparison is in whole seconds, so differing milliseconds do not fail it.
        assertEquals(note.getStartCalendar().getTimeInMillis() / 1000,
                Event.findById(note.getId()).startDatetime / 1000);
    }
}
