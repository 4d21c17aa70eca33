/*
 * Moves the dialog's calendar one month back and refreshes the label; Calendar.add rolls the year,
 * so January becomes December of the previous year.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

import java.util.Calendar;

final class PreviousMonthListener implements View.OnClickListener {
    PreviousMonthListener(ShiftSendFragment dialog) {
        this.dialog = dialog;
    }

    final ShiftSendFragment dialog;

    @Override
    public final void onClick(View view) {
        dialog.getCalendar().add(Calendar.MONTH, -1);
        dialog.updateMonthLabel();
    }

}
