/*
 * Follows the quick tool from its setting switch to the ongoing notification and its daily
 * refresh. The test seeds the default shift patterns, gives today a shift and a note, turns the
 * switch on and starts QuickToolService from the intent the activity sent. It inflates the
 * notification's RemoteViews to read them, checks the alarm set for ten seconds past the next
 * midnight and fires it to see the service started again. Switching off must then stop the service
 * and leave no alarm scheduled.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.callarix.shiftworkcal.activity.QuickToolSettingActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.receiver.QuickToolUpdateReceiver;
import com.callarix.shiftworkcal.service.QuickToolService;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class QuickToolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void switchShowsTodayInAnOngoingNotificationRefreshedDailyAndOffRemovesIt() throws Exception {
        ShiftEventManager manager = new ShiftEventManager(app);
        manager.seedDefaultShiftPatterns();
        User user = User.getOrCreateDefault();
        Calendar today = Calendar.getInstance();
        manager.createShiftEvent(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH),
                ShiftPattern.listByCompany(user.defaultCompany).get(1), user);
        Event note = manager.createNoteEvent(today, user);
        note.note = "Dentist";
        note.save();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The switch must start off so that the first click turns it on.
        prefs.edit().putBoolean("quick_tool", false).apply();

        QuickToolSettingActivity activity = Robolectric.buildActivity(QuickToolSettingActivity.class).setup().get();
        Switch toggle = activity.findViewById(R.id.quickToolSwitch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(prefs.getBoolean("quick_tool", false));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(QuickToolService.class.getName(), start.getComponent().getClassName());

        // Robolectric does not run started services, so the service is built from the captured
        // intent and given one start command.
        QuickToolService service = Robolectric.buildService(QuickToolService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews to a throwaway parent inflates the layout the notification
        // shows.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Day\n9:00-18:00", text(shown, R.id.shiftTextView));
        assertEquals("Dentist", text(shown, R.id.memoTextView));
        // Clicking the settings icon in the notification opens QuickToolSettingActivity once the
        // looper is drained.
        shown.findViewById(R.id.settingImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickToolSettingActivity.class.getName(), opened.getComponent().getClassName());

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).getNextScheduledAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Expected trigger is tomorrow at 00:00:10.000 local time.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 0, 0, 10);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), daily.triggerAtTime);
        assertEquals(QuickToolUpdateReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        // Sending the alarm's PendingIntent delivers it to QuickToolUpdateReceiver, which starts
        // the service again.
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QuickToolService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The second click turns the switch off.
        toggle.performClick();
        assertFalse(prefs.getBoolean("quick_tool", true));
        assertEquals(QuickToolService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
