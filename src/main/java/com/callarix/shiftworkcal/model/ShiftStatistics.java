/*
 * Computes per-pattern and overall work statistics for a user's default company over a calendar
 * month or a [from, to) period. Both paths query shift events through Event and sum non-holiday
 * time in totalWorkMinutes. Results are packaged as ShiftPatternStats lists or a WorkSummary.
 * Months are 1-based, and period ends are made exclusive by passing to minus one millisecond. The
 * class holds no state and is used through its single instance.
 */
package com.callarix.shiftworkcal.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ShiftStatistics {
    public static final ShiftStatistics INSTANCE = new ShiftStatistics();

    private ShiftStatistics() {
    }

    // Sum of the work time of all non-holiday shifts, in minutes
    private final long totalWorkMinutes(List<? extends Event> list) {
        long total = 0;
        for (Event event : list) {
            // Holiday shifts add nothing. Every event needs a non-null shiftPattern, or this line
            // throws.
            if (!event.shiftPattern.isHoliday) {
                // The Date's epoch milliseconds are treated as a length of time. For example,
                // 28,800,000 ms adds 480 minutes.
                Date workTime = event.shiftPattern.getBreakDuration();
                Intrinsics.checkExpressionValueIsNotNull(workTime, "event.shiftPattern.workTime()");
                total += workTime.getTime();
            }
        }
        // Converts once, after summing, and truncates. For example, 90,059,999 ms gives 1,500
        // minutes and drops the last 59,999 ms.
        return total / 1000 / 60;
    }

    private final int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so the 1-based month is shifted by one. The day is set
        // to 1 so that the current day-of-month cannot roll the date into the next month. A
        // leap-year February gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private final int daysBetween(Calendar from, Calendar to) {
        // 86,400,000 ms is one day. Rounded, so a period across a daylight-saving change (one
        // day of 23 or 25 hours) still counts its whole days.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
    }

    /**
     * Returns one entry per non-holiday pattern of the default company, including patterns with no
     * shifts that month. The count and the minutes come from two separate queries.
     */
    public final List<ShiftPatternStats> getMonthlyShiftStats(User user, int year, int month) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        List<ShiftPattern> listByCompany = ShiftPattern.listByCompany(user.defaultCompany);
        List<ShiftPatternStats> arrayList = new ArrayList();
        for (ShiftPattern shiftPattern : listByCompany) {
            if (!shiftPattern.isHoliday) {
                int countShiftsByPatternInMonth = Event.countShiftsByPatternInMonth(user, shiftPattern, year, month);
                List<Event> listShiftsByPatternInMonth = Event.listShiftsByPatternInMonth(user, shiftPattern, year, month);
                Intrinsics.checkExpressionValueIsNotNull(listShiftsByPatternInMonth, "shiftEvents");
                long totalWorkMinutes = totalWorkMinutes(listShiftsByPatternInMonth);
                Intrinsics.checkExpressionValueIsNotNull(shiftPattern, "shiftPattern");
                arrayList.add(new ShiftPatternStats(shiftPattern, countShiftsByPatternInMonth, totalWorkMinutes));
            }
        }
        return arrayList;
    }

    /**
     * Works like getMonthlyShiftStats over [from, to). A pattern with no shifts in range still
     * gets an entry with zeros.
     */
    public final List<ShiftPatternStats> getPeriodShiftStats(User user, Calendar from, Calendar to) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        List<ShiftPattern> listByCompany = ShiftPattern.listByCompany(user.defaultCompany);
        List<ShiftPatternStats> arrayList = new ArrayList();
        for (ShiftPattern shiftPattern : listByCompany) {
            if (!shiftPattern.isHoliday) {
                // The range queries include their end, and to is the first moment after the period.
                int countShiftsByPatternInRange = Event.countShiftsByPatternInRange(user, shiftPattern, from.getTimeInMillis(), to.getTimeInMillis() - 1);
                List<Event> listShiftsByPatternInRange = Event.listShiftsByPatternInRange(user, shiftPattern, from.getTimeInMillis(), to.getTimeInMillis() - 1);
                Intrinsics.checkExpressionValueIsNotNull(listShiftsByPatternInRange, "shiftEvents");
                long totalWorkMinutes = totalWorkMinutes(listShiftsByPatternInRange);
                Intrinsics.checkExpressionValueIsNotNull(shiftPattern, "shiftPattern");
                arrayList.add(new ShiftPatternStats(shiftPattern, countShiftsByPatternInRange, totalWorkMinutes));
            }
        }
        return arrayList;
    }

    /**
     * The month's length becomes the day total, so the off days are the days of the month not
     * counted as work shifts.
     */
    public final WorkSummary getMonthlySummary(User user, int year, int month) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        List<Event> listShiftsInMonth = Event.listShiftsInMonth(year, month, user.defaultCompany, user);
        Intrinsics.checkExpressionValueIsNotNull(listShiftsInMonth, "allShiftEvents");
        return buildSummary(user, listShiftsInMonth, daysInMonth(year, month));
    }

    /**
     * Day total from daysBetween. For example, from the 1st at 00:00 to the 8th at 00:00 gives 7
     * days, and shifts up to one millisecond before the 8th are counted.
     */
    public final WorkSummary getPeriodSummary(User user, Calendar from, Calendar to) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        List<Event> listShiftsBetween = Event.listShiftsBetween(from.getTimeInMillis(), to.getTimeInMillis() - 1, user.defaultCompany, user);
        Intrinsics.checkExpressionValueIsNotNull(listShiftsBetween, "allShiftEvents");
        return buildSummary(user, listShiftsBetween, daysBetween(from, to));
    }

    // Counts work days, derives off days from the total day count and formats the work time as H:MM
    private final WorkSummary buildSummary(User user, List<? extends Event> list, int totalDays) {
        // Counts events, not distinct dates. Shifts with a holiday pattern do not count here, so
        // they fall into the off days.
        int workDays = 0;
        for (Event event : list) {
            if (!event.shiftPattern.isHoliday) {
                workDays++;
            }
        }
        long totalWorkMinutes = totalWorkMinutes(list);
        long minutesPerHour = 60;
        // For example, 9,630 minutes gives 160 hours and 30 minutes, formatted as "160:30". Hours
        // are not capped at 24.
        int hours = (int) (totalWorkMinutes / minutesPerHour);
        int minutes = (int) (totalWorkMinutes % minutesPerHour);
        String workTime = String.format("%d:%02d", hours, minutes);
        Intrinsics.checkExpressionValueIsNotNull(workTime, "java.lang.String.format(format, *args)");
        // offDays is totalDays minus workDays. For example, a 30-day month with 20 work shifts
        // gives 10.
        return new WorkSummary(workDays, totalDays - workDays, workTime);
    }
}
