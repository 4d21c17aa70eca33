/*
 * Share button handler that shares the year and month currently held by the ShiftSendFragment's
 * calendar.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

import java.util.Calendar;

final class ShareShiftsClickListener implements View.OnClickListener {
    ShareShiftsClickListener(ShiftSendFragment dialog) {
        this.dialog = dialog;
    }

    final ShiftSendFragment dialog;

    @Override
    public final void onClick(View view) {
        // Calendar.MONTH is zero-based, so the +1 gives the month number: a calendar set to March
        // passes 2 + 1 = 3.
        this.dialog.shareShifts(dialog.getCalendar().get(Calendar.YEAR), dialog.getCalendar().get(Calendar.MONTH) + 1);
    }

}
