/*
 * Click handler that forwards to ShiftTableFragment.reloadCalendar for the fragment given at
 * construction; the clicked view is ignored.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class CalendarReloadListener implements View.OnClickListener {
    CalendarReloadListener(ShiftTableFragment fragment) {
        this.fragment = fragment;
    }

    final ShiftTableFragment fragment;

    @Override
    public final void onClick(View view) {
        ShiftTableFragment.reloadCalendar(fragment);
    }

}
