/*
 * Supplies a pager with a long run of month pages, where position 5000 is the month of the initial
 * calendar and each step moves one month. instantiateItem builds a MonthlyCalendarView for a
 * position's month, sizes it to pageWidth, applies the week-start and shift-name-size preferences,
 * and routes its touches to one shared GestureDetector through CalendarTouchListener.
 * setPrimaryItem records the visible page as currentView and then tells the page-change listener.
 * getPositionForCalendar turns a date back into a position, so callers can jump to that month.
 */
package com.callarix.shiftworkcal.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.view.MonthlyCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class CalendarPagerAdapter extends PagerAdapter {
    public static final Companion Companion = new Companion();
    private static final String TAG = "CalendarPagerAdapter";
    /**
     * Stays null until the pager first calls setPrimaryItem, so callers of getCurrentView must
     * handle null.
     */
    private MonthlyCalendarView currentView;
    private final Context context;
    /**
     * One detector serves every page and is built from the caller's gesture listener, so gestures
     * on any month reach the same handler.
     */
    private final GestureDetector gestureDetector;
    private final Calendar initialCalendar;
    private final int pageWidth;
    private final OnPageChangedListener pageChangeListener;
    private final boolean showLabels;
    private final User user;

    public interface OnPageChangedListener {
        void onPageChanged();
    }

    public CalendarPagerAdapter(Context context, int pageWidth, User user, boolean showLabels, GestureDetector.OnGestureListener onGestureListener, Calendar calendar, OnPageChangedListener onPageChangedListener) {
        this.context = context;
        this.pageWidth = pageWidth;
        this.user = user;
        this.showLabels = showLabels;
        this.initialCalendar = calendar;
        this.pageChangeListener = onPageChangedListener;
        this.gestureDetector = new GestureDetector(this.context, onGestureListener);
    }

    /**
     * Static accessor that CalendarTouchListener uses to reach the shared detector.
     */
    public static final GestureDetector getGestureDetector(CalendarPagerAdapter calendarPagerAdapter) {
        return calendarPagerAdapter.gestureDetector;
    }

    public final MonthlyCalendarView getCurrentView() {
        return this.currentView;
    }

    /**
     * Moves both dates to midnight on the first of their month, so day and time can't change the
     * result. It then steps the earlier copy forward one month at a time and counts the steps,
     * which gives a positive count when calendar2 is later. Example: the 31st of one month and the
     * 2nd of the month two later become two first-of-month dates, giving 2. Two dates in the same
     * month give 0.
     */
    private final int monthsBetween(Calendar calendar, Calendar calendar2) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(calendar.getTime());
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(calendar2.getTime());
        instance2.set(Calendar.DAY_OF_MONTH, 1);
        instance2.set(Calendar.HOUR_OF_DAY, 0);
        instance2.set(Calendar.MINUTE, 0);
        instance2.set(Calendar.SECOND, 0);
        instance2.set(Calendar.MILLISECOND, 0);
        int i = 0;
        if (instance.before(instance2)) {
            while (instance.before(instance2)) {
                instance.add(Calendar.MONTH, 1);
                i++;
            }
        } else {
            while (instance2.before(instance)) {
                instance2.add(Calendar.MONTH, 1);
                i--;
            }
        }
        return i;
    }

    // Position 5000 shows the month of the initial calendar.
    private final Calendar calendarForPosition(int i) {
        // Year, month and day 1 are all set before the add, so today's day of month can't push the
        // result into the next month. The time of day stays at the current time.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, this.initialCalendar.get(Calendar.YEAR));
        instance.set(Calendar.MONTH, this.initialCalendar.get(Calendar.MONTH));
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.add(Calendar.MONTH, i - 5000);
        return instance;
    }

    /**
     * Inverse of calendarForPosition: a date three months after the initial month maps to 5003.
     * Only months within 5000 of the initial month fall inside the 0..9999 page range.
     */
    public final int getPositionForCalendar(Calendar calendar) {
        return monthsBetween(this.initialCalendar, calendar) + 5000;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Each page is the view that instantiateItem added, so removing it here frees that page.
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        // A fixed count of 10000 pages, centred on 5000, covers about 416 years either side of the
        // initial month.
        return 10000;
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, which rereads the
        // preferences applied in instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The date pattern comes from resources, and the US locale fixes month names and digits no
        // matter what the device locale is.
        return new SimpleDateFormat(this.context.getString(R.string.year_month_format_01), Locale.US).format(calendarForPosition(i).getTime());
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Each page takes the width given to the constructor and the full height of the pager.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.pageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        Calendar calendarForPosition = calendarForPosition(i);
        MonthlyCalendarView monthlyCalendarView = new MonthlyCalendarView(this.context, this.user, calendarForPosition, this.showLabels, null, 0);
        monthlyCalendarView.setLayoutParams(layoutParams);
        viewGroup.addView(monthlyCalendarView);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The preference is stored as a string and parsed below, so a stored value that isn't a
        // number makes parseInt throw.
        String string = defaultSharedPreferences.getString("start_day_of_week", "1");
        if (string == null) {
            string = "1";
        }
        String string2 = defaultSharedPreferences.getString("shift_name_size", null);
        monthlyCalendarView.setStartDayOfWeek(Integer.parseInt(string));
        // When fromName returns null, the view keeps its own default size.
        MonthlyCalendarView.ShiftNameSize shiftNameSize = MonthlyCalendarView.ShiftNameSize.Companion.fromName(string2);
        if (shiftNameSize != null) {
            monthlyCalendarView.setShiftNameSize(shiftNameSize);
        }
        // Each page gets its own listener, but all of them feed the one shared detector.
        monthlyCalendarView.setOnTouchListener(new CalendarTouchListener(this));
        return monthlyCalendarView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The pages are the views themselves, so identity comparison is enough.
        return view == ((MonthlyCalendarView) obj);
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        // The listener runs on every call, and the pager may call this again for a page that is
        // already showing.
        super.setPrimaryItem(viewGroup, i, obj);
        this.currentView = (MonthlyCalendarView) obj;
        OnPageChangedListener onPageChangedListener = this.pageChangeListener;
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
