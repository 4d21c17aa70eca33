/*
 * Forwards the date picked in a DatePickerDialog to MainCalendarFragment.moveToDate unchanged.
 */
package com.callarix.shiftworkcal.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日付ピッカーで選択した日付へ移動する。
 */
final class MoveToDateListener implements DatePickerDialog.OnDateSetListener {
        final MainCalendarFragment fragment;

        MoveToDateListener(MainCalendarFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based (January is 0), and moveToDate receives it in
                // that form.
                fragment.moveToDate(year, month, day);
        }
}
