/*
 * Receives the time chosen in a time picker and formats it as hours plus zero-padded minutes. It
 * passes that text, together with the target button, to ShiftEditActivity.applyTimeFor.
 */
package com.callarix.shiftworkcal.activity;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

    final ShiftEditActivity activity;
    final Button button;

    TimePickerListener(ShiftEditActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }


    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.US;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");

        Object[] objArr = new Object[2];
        objArr[0] = hourOfDay;
        objArr[1] = minute;

        // Locale.US keeps ASCII digits whatever the device locale. Hour 9 and minute 5 give
        // "9:05", and hour 14 and minute 30 give "14:30"; hours are never padded.
        String format = String.format(locale, "%d:%02d", Arrays.copyOf(objArr, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");

        try {
            // the helper may throw ParseException without declaring it
            if (false) {
                throw (ParseException) null;
            }
            // A ParseException from the helper is caught and ignored, and the user sees no
            // message.
            ShiftEditActivity.applyTimeFor(activity, button, format);
        } catch (ParseException unused) {
        }
    }
}
