/*
 * Receives push messages and logs the sender, any data payload and any notification body. For a
 * message that carries a notification payload, it shows the body through NotificationHelper with a
 * MainActivity intent. As the messaging library works, this runs for notification messages only
 * while the app is in the foreground; in the background the system shows them itself.
 */
package com.callarix.shiftworkcal.service;

import android.content.Intent;
import android.util.Log;

import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.holiday.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intrinsics.checkParameterIsNotNull(remoteMessage, "remoteMessage");
        String from = remoteMessage.getFrom();
        if (from == null) {
            // A message with no sender throws a NullPointerException here, before anything is
            // logged or shown.
            Intrinsics.throwNpe();
        }

        Log.d(TAG, "From: " + from);
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(notification, "remoteMessage.notification!!");
            String body = notification.getBody();
            Log.d(TAG, "Message Notification Body: " + body);
        }

        Intent[] intents = new Intent[]{new Intent(this, MainActivity.class)};
        // Only a notification payload is shown; a data-only message is just logged above.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) {
            return;
        }

        Intrinsics.checkExpressionValueIsNotNull(notification, "remoteMessage.notification!!");
        // The body may be null; it is passed on unchanged, along with a null second argument and
        // the one-intent array.
        NotificationHelper.showNotification(this, notification.getBody(), null, intents);

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Log tag shared by every log line in this service.
     */
    private static String TAG = "MyFirebaseMsgService";

    public static final Companion companion = new Companion(null);


}
