/*
 * Stores calendar entries as ActiveAndroid rows keyed by user, company and a 1-based year, month
 * and day. Each row also holds a derived StartDatetime in epoch milliseconds. Shift start times
 * come from the linked ShiftPattern, and other entry types start at local midnight. Static finders
 * filter by user, type and company, plus either the day fields or an inclusive StartDatetime
 * range; the delete helpers remove matching rows in bulk. recalculateNotes and migrateEvents
 * rewrite stored rows, each inside one transaction.
 */
package com.callarix.shiftworkcal.model;

import androidx.annotation.Nullable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.List;

@Table(name = "Event")
public class Event extends Model {

  public Event() {
    super();
  }

  @Column(name = "Year", index = true)
  @Expose
  public int year;

  /**
   * Month is 1-based; getDate and getStartCalendar subtract 1 for Calendar's 0-based months, so
   * March is stored as 3.
   */
  @Column(name = "Month", index = true)
  @Expose
  public int month;

  @Column(name = "Day", index = true)
  @Expose
  public int day;

  /**
   * Epoch milliseconds of the start in the default time zone, set only by updateStartDatetime.
   * Range queries and ordering use this column, so it must be recomputed after the day, type or
   * pattern changes.
   */
  @Column(name = "StartDatetime")
  @Expose
  public long startDatetime;

  @Column(name = "ShiftPattern")
  @Expose
  public ShiftPattern shiftPattern;

  @Column(name = "Company", index = true)
  public Company company;

  @Column(name = "User", index = true)
  public User user;

  @Column(name = "Icon")
  public String icon;

  @Column(name = "icon2")
  public String secondIcon;

  @Column(name = "IconType")
  public IconType iconType;

  @Column(name = "iconType2")
  public IconType secondIconType;

  @Column(name = "Color")
  @Expose
  public int color;

  @Column(name = "CreateDate")
  @Expose
  public long createDate;

  @Column(name = "UpdateDate")
  @Expose
  public long updateDate;

  @Column(name = "GoogleSyncDate")
  @Expose
  public long googleSyncDate;

  @Column(name = "GoogleCalEventId")
  @Expose
  public long googleCalEventId;

  @Column(name = "Note")
  @Expose
  public String note;

  /**
   * Boxed so older rows can hold null; migrateEvents turns such nulls into false.
   */
  @Column(name = "IsHoliday")
  @Expose
  public Boolean isHoliday;

  /**
   * Unboxed by getEndTime, so it must be non-null there; create and assignShiftPattern both set
   * it.
   */
  @Column(name = "IsAllDay")
  @Expose
  public Boolean isAllDay;

  /**
   * Used only when no pattern is linked; see getDurationMillis.
   */
  @Column(name = "Duration")
  @Expose
  public long duration;

  /**
   * Null on events from create until a caller sets it; getStartCalendar then starts the event at
   * midnight.
   */
  @Column(name = "Type", index = true)
  public EventType eventType;

  public Calendar getDate() {
    Calendar calendar = Calendar.getInstance();
    // Only the date is set, so the time fields keep the current time of day.
    calendar.set(this.year, this.month - 1, this.day);
    return calendar;
  }

  public void assignShiftPattern(ShiftPattern shiftPattern) {
    this.shiftPattern = shiftPattern;
    this.isAllDay = shiftPattern.isHoliday;
    // Recomputed here because a shift's start hour and minute come from the newly assigned
    // pattern.
    updateStartDatetime();
  }

  public Calendar getEndTime() {
    final Calendar calendar = this.getStartCalendar();
    // All-day events and notes end 24 hours after the start; the others add the duration. The cast
    // to int limits that duration to under about 24.8 days.
    if (this.isAllDay || this.eventType == EventType.EVENT_NOTE) {
      calendar.add(Calendar.HOUR, 24);
    } else {
      calendar.add(Calendar.MILLISECOND, (int) getDurationMillis());
    }
    return calendar;
  }

  public long getDurationMillis() {
    // A linked pattern's duration wins. For example, the default 28800000 ms turns a 9:00 start
    // into a 17:00 end.
    return (null == this.shiftPattern) ? this.duration : this.shiftPattern.duration;
  }

  public String getLabel() {
    if (this.eventType == EventType.EVENT_SHIFT) {
      // For a pattern named Day with start 9:00 and 8 hours, this gives "Day 9:00-17:00". A
      // holiday pattern gives the name with a trailing space. Shift events need a non-null pattern
      // here.
      return shiftPattern.isHoliday ? shiftPattern.name + " " :
        shiftPattern.name + " " + shiftPattern.startDate + "-" + shiftPattern.getEndTime();
    } else {
      return "";
    }
  }

  public Calendar getStartCalendar() {
    Calendar calendar = Calendar.getInstance();
    if (this.eventType == EventType.EVENT_SHIFT) {
      // Hour and minute are parsed in UTC from the pattern text, then applied as local wall-clock
      // time. Seconds are zeroed, but milliseconds keep the value from getInstance.
      calendar.set(this.year, this.month - 1, this.day, shiftPattern.getStartHour(), shiftPattern.getStartMinute(), 0);
    } else {
      calendar.set(this.year, this.month - 1, this.day, 0, 0, 0);
    }
    return calendar;
  }

  public void updateStartDatetime() {
    this.startDatetime = getStartCalendar().getTimeInMillis();
  }

  // Builds an unsaved event for the given day, owned by the user and the user's default company.
  public static Event create(int year, int month, int day, User user) {
    Event event = new Event();
    event.year = year;
    event.month = month;
    event.day = day;
    event.company = user.defaultCompany;
    event.user = user;
    // eventType is still null at this point, so startDatetime is local midnight. A caller that
    // makes this a shift must assign a pattern or call updateStartDatetime again.
    event.isAllDay = event.isHoliday = false;
    event.updateStartDatetime();
    event.createDate = Calendar.getInstance().getTimeInMillis();
    // Both dates start equal and googleSyncDate starts at 0, so listUnsyncedRecent treats the new
    // event as unsynced once saved.
    event.updateDate = event.createDate;
    event.color = -1;
    return event;
  }

  @Nullable
  public static Event findById(Long id) {
    // Returns null when no row has this id.
    return new Select()
      .from(Event.class)
      .where("Id = ? ", id)
      .executeSingle();
  }

  @Nullable
  public static Event findHoliday(int year, int month, int day) {
    // Not filtered by user or company: any holiday row on that day matches.
    return new Select()
      .from(Event.class)
      .where("Year = ? and Month = ? and Day = ? and IsHoliday = 1 ", year, month, day)
      .executeSingle();
  }

  @Nullable
  public static Event findShift(int year, int month, int day, Company company, User user) {
    // The query returns a single row even if several shifts match; which one is up to the
    // database.
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and Company = ? and Year = ? and Month = ? and Day = ? ",
        user.getId(), EventType.EVENT_SHIFT, company.getId(), year, month, day)
      .executeSingle();
  }

  @Nullable
  public static Event findNote(int year, int month, int day, User user) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Year = ? and Month = ? and Day = ? and Type = ? ",
        user.getId(), year, month, day, EventType.EVENT_NOTE)
      .executeSingle();
  }


  public static List<Event> listShiftsInMonth(int year, int month, Company company, User user) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Year = ? and Month = ? and Company = ? and Type = ?",
        user.getId(), year, month, company.getId(), EventType.EVENT_SHIFT)
      .execute();
  }

  public static List<Event> listShiftsBetween(long startTime, long endTime, Company company, User user) {
    // Same query as listShiftsBetweenFor; only the parameter order differs.
    return listEventsBetween(EventType.EVENT_SHIFT, company, user, startTime, endTime);
  }

  public static List<Event> listShiftsBetweenFor(Company company, User user, long startTime, long endTime) {
    return listEventsBetween(EventType.EVENT_SHIFT, company, user, startTime, endTime);
  }

  public static List<Event> listRecentEvents(User user) {
    final Calendar calendar = Calendar.getInstance();
    // The cutoff is seven days before the current moment, not midnight. Future events are included
    // as well.
    calendar.add(Calendar.DATE, -7);

    return new Select()
      .from(Event.class)
      .where("User = ? and IsHoliday = 0 and ? <= StartDatetime", user.getId(), calendar.getTimeInMillis())
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static List<Event> listNotesBetween(User user, long startTime, long endTime) {
    // Both bounds are inclusive, and this query ignores the company.
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and ? <= StartDatetime and StartDatetime <= ?",
        user.getId(), EventType.EVENT_NOTE, startTime, endTime)
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static List<Event> listEventsBetween(EventType eventType, Company company, User user, long startTime, long endTime) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and Company = ? and ? <= StartDatetime and StartDatetime <= ?",
        user.getId(), eventType, company.getId(), startTime, endTime)
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static List<Event> listGoogleSynced(User user) {
    return new Select()
      .from(Event.class)
      .where("User = ? and IsHoliday = 0 and 0 < GoogleCalEventId and 0 < GoogleSyncDate", user.getId())
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static void deleteHolidays() {
    // Removes holidays for every user.
    new Delete()
      .from(Event.class)
      .where("IsHoliday = 1")
      .execute();
  }

  public static void deleteByPattern(ShiftPattern pattern) {
    // Removes every event linked to the pattern, for all users and all types.
    new Delete()
      .from(Event.class)
      .where("ShiftPattern = ?", pattern.getId())
      .execute();
  }

  public static void deleteByUser(User user) {
    new Delete()
      .from(Event.class)
      .where("User = ?", user.getId())
      .execute();
  }

  public static void deleteByUserMonth(User user, int year, int month) {
    // Removes every type of event, across all companies, for that month.
    new Delete()
      .from(Event.class)
      .where("User = ? and Year = ? and Month = ?", user.getId(), year, month)
      .execute();
  }

  public static List<Event> listShiftsByPatternInMonth(User user, ShiftPattern pattern, int year, int month) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and ShiftPattern = ? and Year = ? and Month = ?",
        user.getId(), EventType.EVENT_SHIFT, pattern.getId(), year, month)
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static int countShiftsByPatternInMonth(User user, ShiftPattern pattern, int year, int month) {
    // Counts in SQL, unlike countShiftEvents, which loads all matching rows and takes the list
    // size.
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and ShiftPattern = ? and Year = ? and Month = ?",
        user.getId(), EventType.EVENT_SHIFT, pattern.getId(), year, month)
      .count();
  }

  public static List<Event> listShiftsByPatternInRange(User user, ShiftPattern pattern, long startTime, long endTime) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and ShiftPattern = ? and ? <= StartDatetime and StartDatetime <= ?",
        user.getId(), EventType.EVENT_SHIFT, pattern.getId(), startTime, endTime)
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static int countShiftsByPatternInRange(User user, ShiftPattern pattern, long startTime, long endTime) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and ShiftPattern = ? and ? <= StartDatetime and StartDatetime <= ?",
        user.getId(), EventType.EVENT_SHIFT, pattern.getId(), startTime, endTime)
      .count();
  }

  public static List<Event> listByPattern(ShiftPattern pattern) {
    return new Select()
      .from(Event.class)
      .where("Type = ? and ShiftPattern = ?", EventType.EVENT_SHIFT, pattern.getId())
      .execute();
  }

  public static List<Event> listUnsyncedRecent(User user) {
    final Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, -7);
    // Edited after its last sync means UpdateDate is later than GoogleSyncDate. For example, a
    // sync at 1000 and an update at 1500 qualifies.
    return new Select()
      .from(Event.class)
      .where("User = ? and IsHoliday = 0 and ? <= StartDatetime and GoogleSyncDate < UpdateDate", user.getId(), c.getTimeInMillis())
      .orderBy("StartDatetime ASC")
      .execute();
  }

  public static int countShiftEvents(int year, int month, Company company, User user) {
    return new Select()
      .from(Event.class)
      .where("User = ? and Type = ? and Company = ? and Year = ? and Month = ?",
        user.getId(), EventType.EVENT_SHIFT, company.getId(), year, month)
      .execute().size();
  }

  public static void recalculateNotes() {
    // Re-derives each note's StartDatetime from its date fields in the current default time zone.
    // If a save throws, endTransaction runs without setTransactionSuccessful and the transaction
    // rolls back.
    ActiveAndroid.beginTransaction();
    try {
      final List<Event> list = new Select()
        .from(Event.class)
        .where("Type = ? ", EventType.EVENT_NOTE)
        .execute();

      for (Event event : list) {
        event.updateStartDatetime();
        event.save();
      }
      ActiveAndroid.setTransactionSuccessful();
    } finally {
      ActiveAndroid.endTransaction();
    }
  }

  /**
   * Migrates stored events.
   *
   * shiftPattern != null
   * -- duration and isAllDay are taken from the ShiftPattern, isHoliday=false
   * shiftPattern == null and isHoliday == null
   * -- isHoliday=false
   * Afterwards every event still having isHoliday=true gets type=holiday.
   */
  public static void migrateEvents() {
    // Wraps both passes in a single transaction, so a failure leaves every row unchanged.
    ActiveAndroid.beginTransaction();
    try {
      final List<Event> list = new Select()
        .from(Event.class)
        .execute();

      for (Event event : list) {
        if (null != event.shiftPattern) {
          event.duration = event.shiftPattern.duration;
          event.isAllDay = event.shiftPattern.isHoliday;
          event.isHoliday = false;
        } else if (null == event.isHoliday) {
          event.isHoliday = false;
        } else {
          continue; // skip save when modification nothing.
        }
        event.save();
      }

      // Update 'holidays'. (update type)
      final List<Event> holidays = new Select()
        .from(Event.class)
        .where("IsHoliday = 1 ")
        .execute();
      for (Event holiday : holidays) {
        holiday.eventType = EventType.EVENT_HOLIDAY;
        holiday.save();
      }

      ActiveAndroid.setTransactionSuccessful();
    } finally {
      ActiveAndroid.endTransaction();
    }
  }
}
