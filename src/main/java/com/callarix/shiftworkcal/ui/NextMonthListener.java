/*
 * Moves the dialog's calendar one month forward and refreshes the label; Calendar.add rolls the
 * year, so December becomes January of the next year.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

import java.util.Calendar;

final class NextMonthListener implements View.OnClickListener {
    NextMonthListener(ShiftSendFragment dialog) {
        this.dialog = dialog;
    }

    final ShiftSendFragment dialog;

    @Override
    public final void onClick(View view) {
        dialog.getCalendar().add(Calendar.MONTH, 1);
        dialog.updateMonthLabel();
    }
}
