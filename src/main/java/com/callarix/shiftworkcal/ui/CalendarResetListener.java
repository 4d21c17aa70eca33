/*
 * Click handler that forwards to ShiftTableFragment.resetCalendar for the fragment given at
 * construction; the clicked view is ignored.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class CalendarResetListener implements View.OnClickListener {
    CalendarResetListener(ShiftTableFragment fragment) {
        this.fragment = fragment;
    }

    final ShiftTableFragment fragment;

    @Override
    public final void onClick(View view) {
        ShiftTableFragment.resetCalendar(this.fragment);
    }

}
