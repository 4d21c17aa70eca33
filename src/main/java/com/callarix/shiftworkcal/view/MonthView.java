package com.callarix.shiftworkcal.view;

import android.content.Context;

import java.util.Calendar;

/**
 * A cell grid for one month, one cell per day across; the total width is days × cell width.
 */
public class MonthView extends CellGridView {
    public static final Companion Companion = new Companion();
    private Calendar calendar;
    private int lastDate;
    private Calendar fromCal;
    private Calendar toCal;

    /**
     * constructor
     */
    public MonthView(Context context, int cellWidth, int cellHeight) {
        super(context, cellWidth, cellHeight);
        Calendar instance = Calendar.getInstance();
        this.calendar = instance;
        instance = Calendar.getInstance();
        this.fromCal = instance;
        instance = Calendar.getInstance();
        this.toCal = instance;
        // Field 5 is DAY_OF_MONTH, so this is the number of days in the current month.
        this.lastDate = this.calendar.getActualMaximum(5);
    }

    public int computeTotalWidth() {
        return this.lastDate * this.getCellWidth();
    }

    /**
     * カレンダのYear/Monthを設定
     */
    public final void setYearMonth(int year, int month) {
        // clear() drops leftover time fields. month is 1-based while Calendar months are 0-based,
        // so month 2 gives index 1 and lastDate 28 or 29.
        this.calendar.clear();
        Calendar cal = this.calendar;
        int monthIndex = month - 1;
        cal.set(year, monthIndex, 1);
        this.lastDate = this.calendar.getActualMaximum(5);
        // fromCal becomes midnight on the last day of the previous month (fields 1, 2, 5, 11, 12,
        // 13 are year, month, day, hour, minute, second).
        this.fromCal.set(1, this.calendar.get(1));
        this.fromCal.set(2, this.calendar.get(2));
        this.fromCal.set(5, 1);
        this.fromCal.set(11, 0);
        this.fromCal.set(12, 0);
        this.fromCal.set(13, 0);
        this.fromCal.add(5, -1);
        this.toCal.set(1, this.calendar.get(1));
        this.toCal.set(2, this.calendar.get(2));
        // The month's last day plus one day: midnight on the 1st of the next month.
        this.toCal.set(5, this.lastDate);
        this.toCal.set(11, 0);
        this.toCal.set(12, 0);
        this.toCal.set(13, 0);
        this.toCal.add(5, 1);
        // The width depends on lastDate, so layout must be redone.
        this.requestLayout();
    }

    protected final Calendar getCalendar() {
        return this.calendar;
    }

    protected final int getLastDate() {
        return this.lastDate;
    }

    protected final Calendar getFromCal() {
        return this.fromCal;
    }

    protected final Calendar getToCal() {
        return this.toCal;
    }

    protected final void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    protected final void setLastDate(int lastDate) {
        this.lastDate = lastDate;
    }

    protected final void setFromCal(Calendar fromCal) {
        this.fromCal = fromCal;
    }

    protected final void setToCal(Calendar toCal) {
        this.toCal = toCal;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
