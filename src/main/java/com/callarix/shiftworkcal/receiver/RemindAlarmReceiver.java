/*
 * Turns any received broadcast into the shift-input reminder notification on channel
 * "reminder_alarm". The title is the app name, the body is the reminder text, and a tap opens
 * MainActivity. The incoming intent is only null-checked; its contents are not read.
 */
package com.callarix.shiftworkcal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RemindAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Log.d("AlarmReceiver", "onReceive");
        Intent activityIntent = new Intent(context, MainActivity.class);
        String description = context.getString(R.string.shift_input_reminder);
        String name = context.getString(R.string.shift_input_reminder_channel);
        String title = context.getResources().getString(R.string.app_name);
        String text = context.getResources().getString(R.string.reminder_text);
        // showNotification creates the channel again on each call, which refreshes its name and
        // description from these strings. Because the notification id is shared, this replaces any
        // notification posted earlier through the same helper.
        ReceiverNotificationsKt.showNotification(this, context, "reminder_alarm", name, description, title, text, activityIntent);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
}
