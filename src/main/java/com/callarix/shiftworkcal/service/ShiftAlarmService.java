/*
 * Posts a shift alarm and exits. Each start copies the "title" and "message" extras into a
 * high-priority notification on the "shift_alarm_high" channel and into a full-screen intent for
 * AlertDialogActivity; a normal tap opens MainActivity. The service goes foreground with that
 * notification, detaches it and stops itself in the same call, so it runs only long enough to
 * post. onCreate creates the channel first.
 */
package com.callarix.shiftworkcal.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.app.TaskStackBuilder;

import com.callarix.shiftworkcal.activity.AlertDialogActivity;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShiftAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.createChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, both values are null and are passed on as they are.
        String title = intent != null ? intent.getStringExtra("title") : null;
        String message = intent != null ? intent.getStringExtra("message") : null;
        Intent activityIntent = new Intent(this, AlertDialogActivity.class);
        activityIntent.putExtra("title", title);
        activityIntent.putExtra("message", message);
        // FLAG_ONE_SHOT lets the full-screen intent fire only once. Every alarm shares request
        // code 0, so FLAG_UPDATE_CURRENT puts this alarm's title and message into an unsent one.
        PendingIntent fullScreenIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id must match the one in createChannel. The call category goes with the
        // high-importance channel.
        Notification notification = (new NotificationCompat.Builder(this, "shift_alarm_high")).setSmallIcon(R.drawable.ic_stat_ic_menu_my_calendar).setContentTitle(title).setContentText(message).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_CALL).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS).setContentIntent(this.createPendingIntent(this, MainActivity.class)).setFullScreenIntent(fullScreenIntent, true).build();
        // Id 10002 differs from the quick tool's 10001, so an alarm does not replace that ongoing
        // notification.
        this.startForeground(10002, notification);
        // Detached, the alarm notification (and its full-screen intent) stays posted after the
        // service stops; stopping while attached would remove it at once.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH);
        // The service ends right after posting; the detached notification is no longer tied to it.
        this.stopSelf();
        return Service.START_STICKY;
    }

    /**
     * Builds a single-activity stack for the given class. Request code 0 with FLAG_UPDATE_CURRENT
     * reuses one pending intent per target activity across alarms.
     */
    private final PendingIntent createPendingIntent(Context context, Class activityClass) {
        Intent activityIntent = new Intent(context, activityClass);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intrinsics.checkExpressionValueIsNotNull(stackBuilder, "TaskStackBuilder.create(context)");
        stackBuilder.addNextIntent(activityIntent);
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private final void createChannel() {
        // Channels exist only from API 26; older versions use the builder's priority instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        String channelName = this.getString(R.string.shift_alarm_high_channel);
        // High importance lets the alarm appear as a heads-up notification. Later calls do not
        // raise the importance that a channel got when it was first created.
        NotificationChannel channel = new NotificationChannel("shift_alarm_high", channelName, NotificationManager.IMPORTANCE_HIGH);

        if (notificationManager != null) notificationManager.createNotificationChannel(channel);
    }

    /**
     * LocalBinder declares no methods, so a bound client gets only the connection.
     */
    private final LocalBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    private static final String TAG = ShiftAlarmService.class.getSimpleName();

    public static final Companion companion = new Companion(null);
}
