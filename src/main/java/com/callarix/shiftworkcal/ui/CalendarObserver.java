/*
 * Forwards each new Calendar value from the dashboard's current-date LiveData to
 * DashboardFragment, which redraws its month or cut-off range label.
 */
package com.callarix.shiftworkcal.ui;

import androidx.lifecycle.Observer;

import java.util.Calendar;

final class CalendarObserver<T> implements Observer<Calendar> {
    final DashboardFragment fragment;

    CalendarObserver(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    public final void onChanged(Calendar it) {
        DashboardFragment.dispatchDateChanged(this.fragment, it);
    }
}
