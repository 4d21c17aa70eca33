/*
 * Button listener that asks the view model obtained from DashboardFragment.viewModelOf to step one
 * month forward.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class NextMonthClickListener implements View.OnClickListener {
    final DashboardFragment fragment;

    NextMonthClickListener(DashboardFragment receiver) {
        this.fragment = receiver;
    }

    public final void onClick(View view) {
        DashboardFragment.viewModelOf(this.fragment).nextMonth();
    }
}
