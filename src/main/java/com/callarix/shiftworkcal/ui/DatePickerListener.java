/*
 * Receives the date chosen in a DatePickerDialog, writes it into the shared Calendar and shows it
 * on the button in the device's medium date format.
 */
package com.callarix.shiftworkcal.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    DatePickerListener(Calendar calendar, Context context, Button button) {
        this.calendar = calendar;
        this.context = context;
        this.button = button;
    }

    final Calendar calendar;
    final Context context;
    final Button button;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based, as Calendar.MONTH is, so no adjustment is needed:
        // March arrives as 2. The calendar's time-of-day fields stay as they were.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        button.setText(DateFormat.getMediumDateFormat(context).format(calendar.getTime()));
    }
}
