/*
 * Static helpers take a BroadcastReceiver as their first argument and post a notification from it.
 * showNotification first makes sure the channel exists. It then builds a notification with the app
 * color, the icon and default sound, vibration and lights, attaches a tap intent for most flavors,
 * and posts it. Every call uses notification id 1, so each post replaces the previous one,
 * whatever its channel.
 */
package com.callarix.shiftworkcal.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.callarix.shiftworkcal.activity.Flavor;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiverNotificationsKt {

    /**
     * 通知チャンネルを生成する。（API26以上）
     */
    public static final void createNotificationChannelIfNeed(BroadcastReceiver receiver, Context context, String channelID, String name, String description) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$createNotificationChannelIfNeed");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(description, "description");

        // Channels exist only from API 26; below that nothing is created, and the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Creating an id that already exists updates only its name and description, not its
        // importance.
        NotificationChannel channel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        notificationManager.createNotificationChannel(channel);
    }

    public static final void showNotification(BroadcastReceiver receiver, Context context, String channelID, String channelName, String channelDescription, String title, String text, Intent activityIntent) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$showNotification");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        Intrinsics.checkParameterIsNotNull(channelName, "channelName");
        Intrinsics.checkParameterIsNotNull(channelDescription, "channelDescription");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(activityIntent, "activityIntent");

        // On API 26 and later the channel must exist before notify, or the system drops the
        // notification.
        createNotificationChannelIfNeed(receiver, context, channelID, channelName, channelDescription);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        builder.setColor(ContextCompat.getColor(context, R.color.shift_work_cal_main));
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Tapping the notification removes it.
        builder.setAutoCancel(true);
        // On API 26 and later, the channel's own settings decide sound, vibration and lights
        // instead of these defaults.
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        builder.setSmallIcon(R.drawable.ic_stat_ic_menu_my_calendar);
        // Only the docomo flavor posts without a tap intent.
        if (!Intrinsics.areEqual(Flavor.name, Flavor.DOCOMO)) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intrinsics.checkExpressionValueIsNotNull(stackBuilder, "TaskStackBuilder.create(context)");
            // addParentStack adds the parent activities declared for MainActivity, not
            // MainActivity itself. activityIntent then goes on top, so Back from it walks that
            // declared chain.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(activityIntent);
            // With request code 0, each new notification rewrites the extras of the earlier
            // pending intent.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Intrinsics.checkExpressionValueIsNotNull(notificationManager, "NotificationManagerCompat.from(context)");
        // With the fixed id 1, a reminder followed by a support-request update leaves only the
        // update shown.
        notificationManager.notify(1, builder.build());

    }
}
