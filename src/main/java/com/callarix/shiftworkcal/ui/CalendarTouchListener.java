/*
 * Forwards each touch on a calendar page to the adapter's shared GestureDetector.
 */
package com.callarix.shiftworkcal.ui;

import android.view.MotionEvent;
import android.view.View;

final class CalendarTouchListener implements View.OnTouchListener {
    final CalendarPagerAdapter adapter;

    CalendarTouchListener(CalendarPagerAdapter calendarPagerAdapter) {
        this.adapter = calendarPagerAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns whether the detector consumed the event; when it returns false, the touch can go
        // on to other handlers.
        return CalendarPagerAdapter.getGestureDetector(this.adapter).onTouchEvent(motionEvent);
    }
}
