/*
 * Holds one calendar day's events and holidays in two lists that start empty and are returned
 * directly for callers to fill and read. Whether the day is a holiday, and its holiday note, are
 * asked of HolidayUtil only on first access and are cached in Kotlin lazy values, so later calls
 * reuse the first answer.
 */
package com.callarix.shiftworkcal.view;

import com.callarix.shiftworkcal.model.Event;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;

public final class DayEvents {
  private final List<Event> events;
  private final List<Event> holidays;
  private final Lazy holidayFlag;
  private final Lazy holidayName;
  private final int year;
  private final int month;
  private final int day;

  public final Event getFirstHoliday() {
    // The result is null when there are no holidays.
    return !this.holidays.isEmpty() ? this.holidays.get(0) : null;
  }

  public final List<Event> getHolidays() {
    return this.holidays;
  }

  /**
   * Null when the day has no events.
   */
  public final Event getFirstEvent() {
    return !this.events.isEmpty() ? this.events.get(0) : null;
  }

  public final List<Event> getEvents() {
    return this.events;
  }

  public final boolean isHoliday() {
    return (Boolean) this.holidayFlag.getValue();
  }

  public final int getYear() {
    return this.year;
  }

  public final int getMonth() {
    return this.month;
  }

  public final int getDay() {
    return this.day;
  }

  public DayEvents(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
    this.events = new ArrayList<>();
    this.holidays = new ArrayList<>();
    this.holidayFlag = LazyKt.lazy(new HolidayFlagFunction(this));
    this.holidayName = LazyKt.lazy(new HolidayNameFunction(this));
  }
}
