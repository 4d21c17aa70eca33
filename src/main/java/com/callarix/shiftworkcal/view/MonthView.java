/*
 * Lays out a month as a single row of cells, one per day, on top of CellGridView. setYearMonth
 * fixes the month and its day count, plus two bounds that subclasses read through the protected
 * getters: fromCal at midnight on the previous month's last day and toCal at midnight on the next
 * month's first day. Until setYearMonth is called, the current month's day count is used.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;

import java.util.Calendar;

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
        this.calendar = Calendar.getInstance();
        this.fromCal = Calendar.getInstance();
        this.toCal = Calendar.getInstance();
        this.lastDate = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * One cell per day; for example, a 30-day month with 40-pixel cells is 1200 pixels wide.
     */
    public int computeTotalWidth() {
        return this.lastDate * this.getCellWidth();
    }

    /**
     * カレンダのYear/Monthを設定
     */
    public final void setYearMonth(int year, int month) {
        // clear() zeroes the time fields first, so calendar holds midnight on the 1st. The month
        // argument is 1-based while Calendar's is 0-based, hence month - 1.
        this.calendar.clear();
        this.calendar.set(year, month - 1, 1);
        this.lastDate = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // fromCal becomes midnight on the last day of the previous month.
        this.fromCal.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
        this.fromCal.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
        this.fromCal.set(Calendar.DAY_OF_MONTH, 1);
        this.fromCal.set(Calendar.HOUR_OF_DAY, 0);
        this.fromCal.set(Calendar.MINUTE, 0);
        this.fromCal.set(Calendar.SECOND, 0);
        this.fromCal.add(Calendar.DAY_OF_MONTH, -1);
        this.toCal.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
        this.toCal.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
        // The month's last day plus one day: midnight on the 1st of the next month.
        this.toCal.set(Calendar.DAY_OF_MONTH, this.lastDate);
        this.toCal.set(Calendar.HOUR_OF_DAY, 0);
        this.toCal.set(Calendar.MINUTE, 0);
        this.toCal.set(Calendar.SECOND, 0);
        this.toCal.add(Calendar.DAY_OF_MONTH, 1);
        // The width depends on lastDate, so layout must run again.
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

    /**
     * Replacing the calendar does not recompute lastDate or the bounds.
     */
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
