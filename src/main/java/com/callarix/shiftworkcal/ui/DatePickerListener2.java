package com.callarix.shiftworkcal.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日付ピッカーで選択した日付へ移動する。
 */
final class DatePickerListener2 implements DatePickerDialog.OnDateSetListener {
        final CalendarFragment fragment;

        DatePickerListener2(CalendarFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                CalendarFragment.moveToDate(fragment, year, month, day);
        }
}
