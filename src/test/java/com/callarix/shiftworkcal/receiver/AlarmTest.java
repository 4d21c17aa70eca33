/*
 * Tests the app's alarm receivers and alarm service under Robolectric. setUp seeds the default
 * shift patterns and user before every test. Each test builds events, then either stops
 * MainActivity or calls the receiver's scheduling companion directly, so alarms land in the shadow
 * AlarmManager. alarmFor picks a pending alarm by the receiver class its PendingIntent targets,
 * and fire delivers it and drains the main looper. The assertions then read the posted
 * notifications, the started services and the shown dialog. Trigger times are compared in whole
 * seconds.
 */
package com.callarix.shiftworkcal.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callarix.shiftworkcal.activity.AlertDialogActivity;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.service.ShiftAlarmService;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * setUp refills every field before each test; patterns is the default company's pattern list,
     * and the helpers pick from it by position.
     */
    private Application context;
    private ShiftEventManager manager;
    private User user;
    private List<ShiftPattern> patterns;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = new ShiftEventManager(context);
        // Seeding runs before listByCompany so that patterns holds the seeded defaults the tests
        // index into.
        manager.seedDefaultShiftPatterns();
        user = User.getOrCreateDefault();
        patterns = ShiftPattern.listByCompany(user.defaultCompany);
        alarms = context.getSystemService(AlarmManager.class);
        notifications = context.getSystemService(NotificationManager.class);
    }

    /**
     * Switches one seeded pattern's alarm on or off and stores its lead time: any minutes of 0 or
     * less turn notification off, so alarmed(1, 0) yields a pattern whose shifts scheduling has to
     * skip. save stores the change for the scheduling code to read.
     */
    private ShiftPattern alarmed(int index, int minutes) {
        ShiftPattern pattern = patterns.get(index);
        pattern.notification = minutes > 0;
        pattern.notificationMinute = minutes;
        pattern.save();
        return pattern;
    }

    private Event shiftInDays(int days, ShiftPattern pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Calendar.MONTH is zero-based while createShiftEvent takes a one-based month, hence the
        // +1; add has already rolled past month and year ends, e.g. one day after December 31
        // gives January 1.
        return manager.createShiftEvent(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE), pattern, user);
    }

    /** The user leaves the app: its last screen stops (MainBaseActivity.onStop). */
    private void goToBackground() {
        // setup creates, starts and resumes the activity; pause and stop then bring it to onStop,
        // where the tests expect alarms to be scheduled.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    }

    /**
     * Compares the class name of the saved intent's component and returns the first match; null
     * means nothing is scheduled for that receiver.
     */
    private ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm as AlarmManager does: the PendingIntent's broadcast reaches the manifest receiver. */
    private void fire(ScheduledAlarm alarm) {
        shadowOf(alarms).fireAlarm(alarm);
        // fireAlarm only sends the PendingIntent, so idling the main looper is what runs the
        // receiver and whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long seconds(long millis) {
        // Integer division drops the milliseconds, so 1700000000999 and 1700000000000 both give
        // 1700000000 and a sub-second gap never fails a comparison.
        return millis / 1000;
    }

    private static void assertNotice(Notification notice, String channel, String title, String text, Class<?> opens) {
        assertEquals(channel, notice.getChannelId());
        assertEquals(title, notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notice.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent may hold a back stack; the last intent is the screen opened on tap, with
        // the earlier ones beneath it.
        Intent[] tap = shadowOf(notice.contentIntent).getSavedIntents();
        assertEquals(opens.getName(), tap[tap.length - 1].getComponent().getClassName());
    }

    @Test
    public void shiftAlarmRingsDialogBeforeStartAndArmsNext() throws Exception {
        Event shift = shiftInDays(1, alarmed(1, 30));
        goToBackground();
        ScheduledAlarm alarm = alarmFor(ShiftAlarmReceiver.class);
        // A 30-minute lead means the alarm is due start − 1800 seconds, e.g. a 09:00 shift rings
        // at 08:30.
        assertEquals(seconds(shift.getStartCalendar().getTimeInMillis()) - 30 * 60, seconds(alarm.triggerAtTime));

        fire(alarm);
        // Firing has to leave a new ShiftAlarmReceiver alarm behind, i.e. the receiver arms the
        // next shift.
        assertNotNull(alarmFor(ShiftAlarmReceiver.class));
        Intent start = shadowOf(context).getNextStartedService();
        // getNextStartedService pops a queue, so the loop skips other services; if
        // ShiftAlarmService never started, start turns null and the test fails on it.
        while (!start.getComponent().getClassName().equals(ShiftAlarmService.class.getName())) {
            start = shadowOf(context).getNextStartedService();
        }
        ServiceController<ShiftAlarmService> service = Robolectric.buildService(ShiftAlarmService.class, start).create().startCommand(0, 1);
        // After posting notification 10002 the service is expected to stop itself rather than be
        // stopped from outside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Notification notice = shadowOf(notifications).getNotification(10002);
        assertEquals("shift_alarm_high", notice.getChannelId());

        // Gives every data source default media info, so the shadow player can prepare and play
        // the alarm sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AlertDialogActivity screen = Robolectric.buildActivity(AlertDialogActivity.class,
                shadowOf(notice.fullScreenIntent).getSavedIntent()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shift Work Calendar", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The message is the shift label, a newline, then the lead time in words.
        assertEquals(shift.getLabel() + "\n30 minutes before", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        MediaPlayer sound = AlertDialogActivity.getMediaPlayer(screen);
        assertTrue(sound.isPlaying() && sound.isLooping());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's posted work run before the sound and finishing state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sound.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void laterAlarmDialogShowsItsOwnMessage() {
        // Both starts post under ID 10002, so the second replaces the first; the assertion shows
        // that the full-screen intent carries the later message rather than keeping the earlier
        // extras.
        for (String message : new String[] {"Early shift", "Late shift"}) {
            Robolectric.buildService(ShiftAlarmService.class, new Intent(context, ShiftAlarmService.class)
                    .putExtra("title", "Shift Work Calendar").putExtra("message", message)).create().startCommand(0, 1).destroy();
        }
        Notification notice = shadowOf(notifications).getNotification(10002);
        assertEquals("Late shift", shadowOf(notice.fullScreenIntent).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void notificationTypePostsShiftNotice() {
        // With the type set to NOTIFICATION, the same alarm posts notification 1 on the
        // shift_alarm channel instead of starting the ringing service; 60 minutes reads as "1 hour
        // before".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shift_alarm_type", "NOTIFICATION").apply();
        Event shift = shiftInDays(2, alarmed(3, 60));
        ShiftAlarmReceiver.Companion.scheduleNextShiftAlarm(context);
        fire(alarmFor(ShiftAlarmReceiver.class));
        assertNotice(shadowOf(notifications).getNotification(1), "shift_alarm", shift.getLabel(), "1 hour before", MainActivity.class);
        // null means no service of any kind was started.
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void nextShiftIsFirstWithAlarmStillAhead() {
        // A shift whose alert time has passed (as for the shift whose alarm is firing), then one
        // with its alarm off, then the one that must get the alarm.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 10);
        ShiftPattern early = alarmed(2, 30);
        // The pattern starts ten minutes from now, so with its 30-minute lead the alert time is 20
        // minutes past while the shift itself is still ahead; the date is taken from soon too, so
        // a roll past midnight stays consistent.
        early.startDate = String.format("%d:%02d", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        early.save();
        Event passed = manager.createShiftEvent(soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DATE), early, user);
        Event off = shiftInDays(1, alarmed(1, 0));
        Event next = shiftInDays(2, alarmed(4, 15));
        ShiftAlarmReceiver.Companion.scheduleNextShiftAlarm(context);
        ScheduledAlarm alarm = alarmFor(ShiftAlarmReceiver.class);
        assertEquals(seconds(next.getStartCalendar().getTimeInMillis()) - 15 * 60, seconds(alarm.triggerAtTime));
        // The receiver's intent carries the shift label in its shiftInfoString extra.
        assertEquals(next.getLabel(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("shiftInfoString"));

        // All shifts deleted: going to the background leaves no shift alarm behind.
        passed.delete();
        off.delete();
        next.delete();
        // Cancelling first removes the alarm set above, so a null result shows that scheduling
        // with no shifts adds none.
        ShiftAlarmReceiver.Companion.cancelNextShiftAlarm(context);
        ShiftAlarmReceiver.Companion.scheduleNextShiftAlarm(context);
        assertNull(alarmFor(ShiftAlarmReceiver.class));
    }

    @Test
    public void noteNotifiedAtMidnightOfItsDay() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("note_notification", true).apply();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // The expected trigger is local midnight of the note's day, three days ahead; seconds()
        // absorbs the milliseconds that set() leaves in day.
        Event note = manager.createNoteEvent(day, user);
        note.note = "dentist";
        note.save();
        goToBackground();
        ScheduledAlarm alarm = alarmFor(NoteNotificationReceiver.class);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        assertEquals(seconds(day.getTimeInMillis()), seconds(alarm.triggerAtTime));
        fire(alarm);
        assertNotice(shadowOf(notifications).getNotification(1), "note_notification", "Today's schedule", "dentist", MainActivity.class);
    }

    @Test
    public void inputReminderTwoDaysBeforeMonthEnd() {
        goToBackground();
        ScheduledAlarm alarm = alarmFor(RemindAlarmReceiver.class);
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(now.get(Calendar.MONTH), at.get(Calendar.MONTH));
        // The reminder falls in the current month, two days before its last day, e.g. the 28th of
        // a 30-day month, at 00:00:10.000.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) - 2, at.get(Calendar.DATE));
        assertEquals("0:0:10.0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":"
                + at.get(Calendar.SECOND) + "." + at.get(Calendar.MILLISECOND));
        fire(alarm);
        assertNotice(shadowOf(notifications).getNotification(1), "reminder_alarm", "Shift Work Calendar", "Don't forget to input your shifts.", MainActivity.class);
    }

    @Test
    public void noInputReminderWhenNextMonthHasShifts() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // A single shift on the 1st of next month is enough to suppress the input reminder.
        manager.createShiftEvent(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 1, patterns.get(1), user);
        goToBackground();
        assertNull(alarmFor(RemindAlarmReceiver.class));
    }
}
