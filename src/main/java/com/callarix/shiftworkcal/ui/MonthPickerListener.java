package com.callarix.shiftworkcal.ui;

import android.view.View;

final class MonthPickerListener implements View.OnClickListener {
    MonthPickerListener(ShiftSendFragment dialog) {
        this.dialog = dialog;
    }

    final ShiftSendFragment dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.shareShifts(dialog.getCalendar().get(1), dialog.getCalendar().get(2) + 1);
    }

}
