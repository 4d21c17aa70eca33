/*
 * Handles a tap on a row of the calendar list. It reads the row's calendar id and display name
 * from the adapter's cursor. Unless that calendar is already selected, it asks for confirmation:
 * OK passes the choice to CalendarSelectListener, and Cancel does nothing.
 */
package com.callarix.shiftworkcal.ui

import android.database.Cursor
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import com.callarix.shiftworkcal.CalendarColumn
import com.callarix.shiftworkcal.playstore.R

internal class CalendarPickerListener(val owner: CalendarListFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val cursor = owner.cursorAdapter.getItem(position) as Cursor
        val calendarId = cursor.getInt(CalendarColumn.ID.index)
        val displayName = cursor.getString(CalendarColumn.DISPLAY_NAME.index)
        // Tapping the calendar that is already selected opens no dialog.
        if (calendarId == owner.selectedId) return
        // If the fragment has no activity to host the dialog, the tap is dropped.
        val activity = owner.activity ?: return
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.change_calendar_message)
            .setPositiveButton(
                R.string.ok,
                CalendarSelectListener(this, calendarId, displayName)
            )
            .setNegativeButton(R.string.cancel, NoOpClickListener.instance)
        val alert = builder.create()
        alert.show()
    }
}
