/*
 * Builds and posts a single push notification. On Android 8 and later the channel is registered
 * first; then the caller's intents become one PendingIntent that starts them as a back stack when
 * the notification is tapped.
 */
package com.callarix.shiftworkcal.holiday;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.callarix.shiftworkcal.playstore.R;

/**
 * Posts a push message as a notification. A tap starts the given intents as one task, the last
 * one on top.
 */
public final class NotificationHelper {
    /**
     * Registration and posting must use the same id; on Android 8 and later a notification is
     * shown only on a registered channel.
     */
    private static final String CHANNEL_ID = "push_notification_channel";
    private static final int NOTIFICATION_ID = 2;

    private NotificationHelper() {
    }

    /**
     * A null title shows the app name. Each message replaces the previous one.
     */
    public static void showNotification(Context context, String text, String title, Intent[] intents) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Registering an existing channel id again does not reset it: the user's importance
            // choice stays and only the name is refreshed.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // The first activity starts outside any task, so it needs a new one.
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // intents must hold at least one element, and the caller's first intent keeps the NEW_TASK
        // flag afterwards. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // replaces its extras with those of the new intents.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped; the colour tints the small
        // icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_ic_menu_my_calendar)
                .setColor(ContextCompat.getColor(context, R.color.shift_work_cal_main))
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
