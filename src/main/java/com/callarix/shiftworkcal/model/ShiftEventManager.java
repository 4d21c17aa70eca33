/*
 * Creates, edits and deletes shift and note events and shift patterns in local storage, and
 * mirrors those changes to the device calendar through the CalendarSync singleton. Every calendar
 * push or delete needs the ad-free plan. All of them except deleteSyncedEventsFromCalendar also
 * need isCalendarSyncEnabled, meaning calendar write permission plus the sync preference. Deleting
 * an event only queues its calendar id, and refreshCalendarEvents is the one method here that
 * calls flushPendingDeletes. fillSchedule, syncShiftPatterns and updateNotificationSettings are
 * built on createShiftEvent, deleteEvent and saveShiftPattern. Constructing an instance passes the
 * stored calendar id to CalendarSync.
 */
package com.callarix.shiftworkcal.model;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.callarix.shiftworkcal.CalendarSync;
import com.callarix.shiftworkcal.holiday.SupportAnalytics;
import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ShiftEventManager {
    /**
     * Used for resources, preferences, the permission check and the content resolver, and held for
     * the object's lifetime.
     */
    private final Context context;

    /**
     * Saves a note for the date held in calendar and returns it. Only year, month and day reach
     * Event.create, so the time of day in calendar plays no part.
     */
    public final Event createNoteEvent(Calendar calendar, User user) {
        Intrinsics.checkParameterIsNotNull(calendar, "calendar");
        Intrinsics.checkParameterIsNotNull(user, "user");
        // Calendar.MONTH is zero-based, hence +1: Event.create takes a 1-based month.
        Event event = Event.create(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), user);
        event.eventType = EventType.EVENT_NOTE;
        event.isAllDay = true;
        // An all-day note spans one day.
        event.duration = DateUtils.DAY_IN_MILLIS;
        event.isHoliday = false;
        event.save();
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        return event;
    }

    // Creates the default user name and the six default shift patterns when none exist yet
    public final void seedDefaultShiftPatterns() {
        // The name is filled in only when it is unset, so a name the user has entered is kept.
        User defaultUser = User.getOrCreateDefault();
        if (defaultUser.name == null) {
            defaultUser.name = this.context.getString(R.string.default_user_name);
            defaultUser.save();
        }
        // If even one pattern exists for the default company, nothing is added. The six defaults
        // are seeded only when the company has none.
        if (ShiftPattern.listByCompany(defaultUser.defaultCompany).size() > 0) {
            return;
        }
        int i = 0;
        // Runs for i = 0 to 5, one pattern per pass. Each case sets the name, start and break
        // times as H:MM strings, the duration, the colors and the sort number i + 1.
        while (i <= 5) {
            ShiftPattern shiftPattern = new ShiftPattern();
            shiftPattern.company = defaultUser.defaultCompany;
            shiftPattern.updateSortNumber();
            switch (i) {
                case 0:
                    shiftPattern.name = this.context.getString(R.string.shift_name_00);
                    shiftPattern.startDate = "0:00";
                    shiftPattern.breakTime = "0:00";
                    // The holiday pattern has zero duration and no break, and it is the only
                    // default marked as a holiday.
                    shiftPattern.duration = 0;
                    shiftPattern.isHoliday = true;
                    shiftPattern.fontColor = ContextCompat.getColor(this.context, R.color.apple_red);
                    shiftPattern.backColor = Color.WHITE;
                    shiftPattern.sortNumber = 1;
                    break;
                case 1:
                    shiftPattern.name = this.context.getString(R.string.shift_name_01);
                    shiftPattern.startDate = "9:00";
                    shiftPattern.breakTime = "1:00";
                    // Durations are in milliseconds, the same unit as the DAY_IN_MILLIS note
                    // duration above. 32,400,000 ms is 9 hours.
                    shiftPattern.duration = 32400000;
                    shiftPattern.isHoliday = false;
                    shiftPattern.fontColor = ContextCompat.getColor(this.context, R.color.apple_orange);
                    shiftPattern.backColor = Color.WHITE;
                    shiftPattern.sortNumber = 2;
                    break;
                case 2:
                    shiftPattern.name = this.context.getString(R.string.shift_name_02);
                    shiftPattern.startDate = "7:00";
                    shiftPattern.breakTime = "1:00";
                    shiftPattern.duration = 32400000;
                    shiftPattern.isHoliday = false;
                    shiftPattern.fontColor = ContextCompat.getColor(this.context, R.color.apple_yellow);
                    shiftPattern.backColor = Color.WHITE;
                    shiftPattern.sortNumber = 3;
                    break;
                case 3:
                    shiftPattern.name = this.context.getString(R.string.shift_name_03);
                    shiftPattern.startDate = "13:00";
                    shiftPattern.breakTime = "1:00";
                    shiftPattern.duration = 32400000;
                    shiftPattern.isHoliday = false;
                    shiftPattern.fontColor = ContextCompat.getColor(this.context, R.color.apple_green);
                    shiftPattern.backColor = Color.WHITE;
                    shiftPattern.sortNumber = 4;
                    break;
                case 4:
                    shiftPattern.name = this.context.getString(R.string.shift_name_04);
                    shiftPattern.startDate = "16:00";
                    shiftPattern.breakTime = "1:00";
                    // 28,800,000 ms is 8 hours.
                    shiftPattern.duration = 28800000;
                    shiftPattern.isHoliday = false;
                    shiftPattern.fontColor = ContextCompat.getColor(this.context, R.color.apple_teal_blue);
                    shiftPattern.backColor = Color.WHITE;
                    shiftPattern.sortNumber = 5;
                    break;
                case 5:
                    shiftPattern.name = this.context.getString(R.string.shift_name_05);
                    shiftPattern.startDate = "0:00";
                    shiftPattern.breakTime = "1:00";
                    shiftPattern.duration = 28800000;
                    shiftPattern.isHoliday = false;
                    shiftPattern.fontColor = ContextCompat.getColor(this.context, R.color.apple_blue);
                    shiftPattern.backColor = Color.WHITE;
                    shiftPattern.sortNumber = 6;
                    break;
            }
            // Each pattern is saved on its own pass. If a save throws partway through, the earlier
            // patterns stay stored.
            shiftPattern.save();
            i++;
        }
    }

    /**
     * Queues the event's calendar id only when sync is active, then deletes the local event. The
     * calendar copy is not removed here, because refreshCalendarEvents is the method that flushes
     * the queued deletes.
     */
    public final void deleteEvent(Event event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (SupportAnalytics.INSTANCE.hasAdFreePlan(this.context) && isCalendarSyncEnabled()) {
            CalendarSync.INSTANCE.addPendingDelete(event.googleCalEventId);
        }
        event.delete();
    }

    /**
     * Stores the pattern first, then loads every event that uses it, recomputes each one through
     * updateStartDatetime and saves it. Passing syncCalendar false keeps the change local, as
     * updateNotificationSettings does. Passing true still needs the ad-free plan and
     * isCalendarSyncEnabled before updateEvents is called.
     */
    public final void saveShiftPattern(ShiftPattern shiftPattern, boolean syncCalendar) {
        Intrinsics.checkParameterIsNotNull(shiftPattern, "shiftPattern");
        shiftPattern.save();
        List<Event> listByPattern = Event.listByPattern(shiftPattern);
        // One timestamp for the whole batch, so every event touched by this save gets the same
        // updateDate.
        Calendar now = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
        long timeInMillis = now.getTimeInMillis();
        for (Event event : listByPattern) {
            event.updateStartDatetime();
            event.updateDate = timeInMillis;
            event.save();
        }
        if (SupportAnalytics.INSTANCE.hasAdFreePlan(this.context) && isCalendarSyncEnabled() && syncCalendar) {
            ContentResolver contentResolver = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
            CalendarSync.INSTANCE.updateEvents(listByPattern, contentResolver);
        }
    }

    // Applies the shift list cyclically to every day from startDate to endDate (inclusive)
    public final void fillSchedule(Calendar startDate, Calendar endDate, ArrayList<ShiftPattern> shiftList, User user) {
        // Both Calendars are changed in place. endDate ends one day later and startDate ends equal
        // to it, so callers that still need the originals must pass copies.
        Intrinsics.checkParameterIsNotNull(startDate, "startDate");
        Intrinsics.checkParameterIsNotNull(endDate, "endDate");
        Intrinsics.checkParameterIsNotNull(shiftList, "shiftList");
        Intrinsics.checkParameterIsNotNull(user, "user");
        // Moving the end one day later lets before() include the original endDate. For example,
        // the 1st to the 3rd at the same time of day handles the 1st, 2nd and 3rd. If startDate's
        // time of day is earlier than endDate's, one extra day is handled.
        endDate.add(Calendar.DATE, 1);
        int index = 0;
        while (startDate.before(endDate)) {
            // index wraps to 0 after the last pattern, so a list of 3 over 7 days applies patterns
            // 0,1,2,0,1,2,0. An empty list throws here as soon as the range holds a day.
            ShiftPattern shiftPattern = shiftList.get(index);
            Intrinsics.checkExpressionValueIsNotNull(shiftPattern, "shiftList[index]");
            // The lookup runs per day in the user's default company, so a day that already has a
            // shift is updated rather than given a second one.
            Event existingShift = Event.findShift(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DAY_OF_MONTH), user.defaultCompany, user);
            if (shiftPattern != null) {
                if (existingShift == null) {
                    createShiftEvent(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DAY_OF_MONTH), shiftPattern, user);
                } else {
                    // Reassigns the pattern, then touchEventUpdateDate stamps the current time and
                    // saves the event.
                    existingShift.assignShiftPattern(shiftPattern);
                    touchEventUpdateDate(existingShift);
                }
            } else if (existingShift != null) {
                deleteEvent(existingShift);
            }
            index++;
            if (index == shiftList.size()) {
                index = 0;
            }
            startDate.add(Calendar.DATE, 1);
        }
    }

    /**
     * Applies one notification flag and notificationMinute value to every pattern of
     * Company.getOrCreateDefault(). Each is saved with syncCalendar false, so nothing is pushed to
     * the calendar, but each save still rewrites that pattern's events.
     */
    public final void updateNotificationSettings(boolean enabled, int notificationMinute) {
        List<ShiftPattern> listByCompany = ShiftPattern.listByCompany(Company.getOrCreateDefault());
        for (ShiftPattern shiftPattern : listByCompany) {
            shiftPattern.notification = enabled;
            shiftPattern.notificationMinute = notificationMinute;
            Intrinsics.checkExpressionValueIsNotNull(shiftPattern, "shiftPattern");
            saveShiftPattern(shiftPattern, false);
        }
    }

    /**
     * Merges incoming patterns by uuid. An unknown pattern is stored as given under company. A
     * known one gets its name, times, duration, colors, holiday flag and sort number copied, while
     * its own notification settings stay. Both paths save with syncCalendar true.
     */
    public final void syncShiftPatterns(ShiftPattern[] shiftPatterns, Company company) {
        Intrinsics.checkParameterIsNotNull(shiftPatterns, "shiftPatterns");
        Intrinsics.checkParameterIsNotNull(company, "company");
        for (ShiftPattern shiftPattern : shiftPatterns) {
            ShiftPattern existingPattern = ShiftPattern.findByUuid(shiftPattern.uuid);
            if (existingPattern == null) {
                shiftPattern.company = company;
                saveShiftPattern(shiftPattern, true);
            } else {
                existingPattern.name = shiftPattern.name;
                existingPattern.breakTime = shiftPattern.breakTime;
                existingPattern.startDate = shiftPattern.startDate;
                existingPattern.duration = shiftPattern.duration;
                existingPattern.backColor = shiftPattern.backColor;
                existingPattern.fontColor = shiftPattern.fontColor;
                existingPattern.isHoliday = shiftPattern.isHoliday;
                existingPattern.sortNumber = shiftPattern.sortNumber;
                existingPattern.company = company;
                saveShiftPattern(existingPattern, true);
            }
        }
    }

    /**
     * Removes every event the default user has synced from the device calendar, then passes the
     * same list to updateEvents. Both steps need the ad-free plan and isCalendarSyncEnabled.
     */
    public final void syncAllEventsToCalendar() {
        if (SupportAnalytics.INSTANCE.hasAdFreePlan(this.context) && isCalendarSyncEnabled()) {
            List<Event> listGoogleSynced = Event.listGoogleSynced(User.getOrCreateDefault());
            ContentResolver contentResolver = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
            CalendarSync.INSTANCE.deleteEvents(listGoogleSynced, contentResolver);
            ContentResolver contentResolver1 = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver1, "context.contentResolver");
            CalendarSync.INSTANCE.updateEvents(listGoogleSynced, contentResolver1);
        }
    }

    /**
     * Stamps the current time and saves. fillSchedule calls this after reassigning a pattern.
     */
    public final void touchEventUpdateDate(Event event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Calendar now = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
        event.updateDate = now.getTimeInMillis();
        event.save();
    }

    /**
     * Pushes the events from Event.listRecentEvents for the default user. Unlike
     * refreshCalendarEvents, it does not flush queued deletes.
     */
    public final void exportEventsToCalendar() {
        if (SupportAnalytics.INSTANCE.hasAdFreePlan(this.context) && isCalendarSyncEnabled()) {
            List<Event> listRecentEvents = Event.listRecentEvents(User.getOrCreateDefault());
            ContentResolver contentResolver = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
            CalendarSync.INSTANCE.updateEvents(listRecentEvents, contentResolver);
        }
    }

    /**
     * Pushes the unsynced recent events first, then sends the deletes that deleteEvent queued.
     */
    public final void refreshCalendarEvents() {
        if (SupportAnalytics.INSTANCE.hasAdFreePlan(this.context) && isCalendarSyncEnabled()) {
            List<Event> listUnsyncedRecent = Event.listUnsyncedRecent(User.getOrCreateDefault());
            ContentResolver contentResolver = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
            CalendarSync.INSTANCE.updateEvents(listUnsyncedRecent, contentResolver);
            ContentResolver contentResolver1 = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver1, "context.contentResolver");
            CalendarSync.INSTANCE.flushPendingDeletes(contentResolver1);
        }
    }

    /**
     * Checks only the ad-free plan, not the permission or the sync preference, so it still runs
     * after the user turns sync off.
     */
    public final void deleteSyncedEventsFromCalendar() {
        if (SupportAnalytics.INSTANCE.hasAdFreePlan(this.context)) {
            List<Event> listGoogleSynced = Event.listGoogleSynced(User.getOrCreateDefault());
            ContentResolver contentResolver = this.context.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
            CalendarSync.INSTANCE.deleteEvents(listGoogleSynced, contentResolver);
        }
    }

    /**
     * Builds a shift for a 1-based month, as fillSchedule passes it. It copies the pattern's
     * duration, links the pattern and saves before returning.
     */
    public final Event createShiftEvent(int year, int month, int day, ShiftPattern shiftPattern, User user) {
        Intrinsics.checkParameterIsNotNull(shiftPattern, "shiftPattern");
        Intrinsics.checkParameterIsNotNull(user, "user");
        Event event = Event.create(year, month, day, user);
        event.eventType = EventType.EVENT_SHIFT;
        event.duration = shiftPattern.duration;
        event.isHoliday = false;
        event.assignShiftPattern(shiftPattern);
        event.save();
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        return event;
    }

    // Sync needs the calendar write permission and the user's sync preference
    private final boolean isCalendarSyncEnabled() {
        // The sync preference defaults to off.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("sync_to_google_cal", false);
        }
        return false;
    }

    /**
     * Rejects a null context and hands CalendarSync the stored calendar id, or 0 when that
     * preference was never set.
     */
    public ShiftEventManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        CalendarSync.INSTANCE.setCalendarId(PreferenceManager.getDefaultSharedPreferences(this.context).getInt("sync_google_cal_id", 0));
    }
}
