package com.callarix.shiftworkcal

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import android.util.Log
import androidx.loader.content.CursorLoader
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.EventType
import java.util.Calendar
import java.util.TimeZone

object CalendarSync {

  /**
   * Stays 0 until setCalendarId is called. It decides which calendar is treated as present and
   * which receives new events.
   */
  private var calendarId = 0

  fun createCalendarLoader(context: Context): CursorLoader {

    // Run query
    val uri = CalendarContract.Calendars.CONTENT_URI
    // The two placeholders are filled, in order, from accountSelectionArgs.
    val selection =
      ("((" + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
        + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " = ?))")
    val selectionArgs = accountSelectionArgs
    val sortOrder =
      CalendarContract.Calendars.ACCOUNT_NAME + " ASC, " + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " ASC"
    return CursorLoader(
      context, uri, calendarProjection, selection,
      selectionArgs, sortOrder
    )
  }

  fun setCalendarId(id: Int) {
    calendarId = id
  }

  private var pendingDeletes = mutableListOf<Long>()

  fun addPendingDelete(eventId: Long) {
    pendingDeletes.add(eventId)
  }


  /**
   * An id of 0 or less means the event was never written to the calendar, so it has nothing to
   * delete and is skipped. A failed batch is logged and the events keep their ids.
   */
  fun deleteEvents(events: List<Event>, contentResolver: ContentResolver) {
    if (!isCalendarPresent(contentResolver)) {
      // When selected calendar is not present anymore, just clear event id of each events
      for (e in events) {
        e.googleCalEventId = 0
        e.googleSyncDate = 0
        e.save()
      }
      return
    }
    val ops = arrayListOf<ContentProviderOperation>()
    for (e in events) {
      val eid = e.googleCalEventId
      if (eid <= 0)
        continue
      val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid)
      val op = ContentProviderOperation.newDelete(uri)
        .build()
      ops.add(op)
    }

    try {
      contentResolver.applyBatch(CalendarContract.AUTHORITY, ops)
      // The ids are cleared only once their rows are gone, so a failed batch can be retried.
      for (e in events) {
        if (e.googleCalEventId <= 0)
          continue
        e.googleCalEventId = 0
        e.googleSyncDate = 0
        e.save()
      }
    } catch (ex: Exception) {
      Log.d("deleteEvents", ex.localizedMessage)
    }
  }

  /**
   * True only when calendarId is among the calendars the query returns. A null cursor gives false.
   */
  fun isCalendarPresent(contentResolver: ContentResolver): Boolean {

    // Scan the calendar list to make sure the selected calendar is still there

    // Run query
    val uri = CalendarContract.Calendars.CONTENT_URI
    val selection =
      ("((" + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
        + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " = ?))")
    val selectionArgs = accountSelectionArgs
    val sortOrder =
      CalendarContract.Calendars.ACCOUNT_NAME + " ASC, " + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " ASC"
    val cur = contentResolver.query(
      uri, calendarProjection, selection,
      selectionArgs, sortOrder
    )

    cur?.use {
      while (cur.moveToNext()) {
        val cid = cur.getInt(CalendarColumn.ID.getIndex())
        if (cid == calendarId)
          return true
      }
    }


    return false
  }

  /**
   * With no calendar present, or when applyBatch throws, the queue is kept for a later call.
   * Otherwise it is replaced with an empty list once the batch has run.
   */
  fun flushPendingDeletes(contentResolver: ContentResolver) {

    if (!isCalendarPresent(contentResolver))
      return
    val ops = arrayListOf<ContentProviderOperation>()
    for (l in pendingDeletes) {
      val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, l)
      val op = ContentProviderOperation.newDelete(uri)
        .build()
      ops.add(op)
      Log.d("deleteEvents", pendingDeletes.toString())
    }
    try {
      contentResolver.applyBatch(CalendarContract.AUTHORITY, ops)
      pendingDeletes = mutableListOf<Long>()
    } catch (ex: Exception) {
      Log.d("deleteEvents", ex.localizedMessage)

    }
  }

  fun updateEvents(events: List<Event>, contentResolver: ContentResolver) {

    if (!isCalendarPresent(contentResolver)) {
      // When selected calendar is not present anymore, just clear event id of each events
      for (e in events) {
        e.googleCalEventId = 0
        e.googleSyncDate = 0
        e.save()
      }
      return
    }

    val ops = arrayListOf<ContentProviderOperation>()
    for (e in events) {
      var op: ContentProviderOperation? = null
      val eid = e.googleCalEventId
      // Events never written to the calendar are inserted; all others update their existing row.
      if (eid <= 0) {
        /* Insert new event */
        op = ContentProviderOperation
          .newInsert(CalendarContract.Events.CONTENT_URI)
          .withValues(buildEventValues(e))
          .build()
      } else {
        /* Update an existing event */
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid)
        op = ContentProviderOperation.newUpdate(uri)
          .withValues(buildEventValues(e))
          .build()
      }
      ops.add(op)
    }

    try {
      val results = contentResolver.applyBatch(CalendarContract.AUTHORITY, ops)
      val now = Calendar.getInstance()
      // Exactly one operation is built per event, in order, so results[i] belongs to events[i].
      // Only inserts return a uri carrying the new id, and every event gets the same sync time.
      for (i in results.indices) {
        val r = results[i]
        val e = events[i]
        if (r.uri != null) {
          e.googleCalEventId = ContentUris.parseId(r.uri!!)
        }
        e.googleSyncDate = now.getTimeInMillis()
        e.save()
      }
    } catch (ex: Exception) {
      Log.d("updateEvents", ex.localizedMessage)

    }
  }

  private val accountSelectionArgs = arrayOf("com.google", "700")


  private val calendarProjection = arrayOf(
    CalendarContract.Calendars._ID,
    CalendarContract.Calendars.ACCOUNT_NAME,
    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
    CalendarContract.Calendars.OWNER_ACCOUNT,
    CalendarContract.Calendars.ACCOUNT_TYPE,
    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL
  )

  private fun buildEventValues(event: Event): ContentValues {
    val beginCalendarTime = event.startCalendar
    val endCalendarTime = event.endTime
    val values = ContentValues()
    var allDay = 0
    // All-day events are stored with UTC times and the flag set to 1. getEndTime has already fixed
    // the end in the local zone, so it is set again to one day after the UTC start.
    if (event.isAllDay) {
      beginCalendarTime.timeZone = TimeZone.getTimeZone("UTC")
      endCalendarTime.timeZone = TimeZone.getTimeZone("UTC")
      endCalendarTime.timeInMillis = beginCalendarTime.timeInMillis
      endCalendarTime.add(Calendar.DATE, 1)
      allDay = 1
    }
    values.put(CalendarContract.Events.ALL_DAY, allDay)

    val startTime = beginCalendarTime.timeInMillis
    val endTime = endCalendarTime.timeInMillis

    values.put(CalendarContract.Events.DTSTART, startTime)
    values.put(CalendarContract.Events.DTEND, endTime)
    if (event.eventType == EventType.EVENT_SHIFT) {
      values.put(CalendarContract.Events.TITLE, event.shiftPattern.name)
    } else {
      val note = event.note
      if (note != null) {
        // The title is the note's first line, and the full note becomes the description.
        // "Dentist\nbring card" gives the title "Dentist". An empty note gives no title because
        // the single empty piece is dropped.
        val lines = note.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (lines.isNotEmpty()) {
          values.put(CalendarContract.Events.TITLE, lines[0])
        }
        values.put(CalendarContract.Events.DESCRIPTION, event.note)
      }
    }


    values.put(CalendarContract.Events.CALENDAR_ID, calendarId)

    val timeZone = event.startCalendar.timeZone
    values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

    return values
  }

}
