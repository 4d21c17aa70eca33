/*
 * Dialog button handler that applies one calendar choice. It holds the calendar id and name
 * captured from the tapped row and, on click, passes them to the owning CalendarListFragment,
 * which saves them, syncs and closes the screen. The button index is ignored.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

final class CalendarSelectListener implements DialogInterface.OnClickListener {
    final CalendarPickerListener parent;
    final int calendarId;
    final String calendarName;

    CalendarSelectListener(CalendarPickerListener parent, int calendarId, String calendarName) {
        this.parent = parent;
        this.calendarId = calendarId;
        this.calendarName = calendarName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CalendarListFragment calendarListFragment = this.parent.getOwner();
        Intrinsics.checkExpressionValueIsNotNull(this.calendarName, "calendarName");
        CalendarListFragment.selectCalendar(calendarListFragment, this.calendarId, this.calendarName);
    }
}
