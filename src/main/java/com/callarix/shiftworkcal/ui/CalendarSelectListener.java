package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirms the picked calendar as the sync target. The selection also runs sync or import and
 * closes the activity.
 */
final class CalendarSelectListener implements DialogInterface.OnClickListener {
    final CalendarPickerListener parent;
    final int calendarId;
    final String calendarName;

    CalendarSelectListener(CalendarPickerListener calendarPickerListener, int i, String str) {
        this.parent = calendarPickerListener;
        this.calendarId = i;
        this.calendarName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CalendarListFragment calendarListFragment = this.parent.getOwner();
        int i2 = this.calendarId;
        String str = this.calendarName;
        Intrinsics.checkExpressionValueIsNotNull((Object) str, "calendarName");
        CalendarListFragment.selectCalendar(calendarListFragment, i2, str);
    }
}
