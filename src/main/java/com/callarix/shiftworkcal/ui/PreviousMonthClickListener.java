/*
 * Button listener that asks the view model obtained from DashboardFragment.viewModelOf to step one
 * month back.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class PreviousMonthClickListener implements View.OnClickListener {
    final DashboardFragment fragment;

    PreviousMonthClickListener(DashboardFragment receiver) {
        this.fragment = receiver;
    }

    public final void onClick(View view) {
        DashboardFragment.viewModelOf(this.fragment).previousMonth();
    }
}
