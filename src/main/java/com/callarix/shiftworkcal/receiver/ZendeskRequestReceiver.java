/*
 * Converts a broadcast about an updated support request into a notification whose tap opens the
 * support library's request screen for that request. The request id comes from the "requestID"
 * string extra and is built into the activity intent. The shared showNotification helper then
 * posts it on its own channel.
 */
package com.callarix.shiftworkcal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;

public final class ZendeskRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Log.d("ZendeskRequestReceiver", "onReceive");
        RequestUiConfig.Builder builder = RequestActivity.builder();
        Bundle bundle = intent.getExtras();
        String requestID = bundle != null ? bundle.getString("requestID") : null;
        // Missing extras and a missing key both end as an empty request id instead of null.
        builder.withRequestId(requestID != null ? requestID : "");
        Intent activityIntent = builder.intent(context);
        String channelName = context.getString(R.string.zendesk_notification_channel);
        String title = context.getResources().getString(R.string.support);
        String text = context.getResources().getString(R.string.ticket_is_updated);

        Intrinsics.checkExpressionValueIsNotNull(channelName, "channelName");
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        Intrinsics.checkExpressionValueIsNotNull(text, "text");
        Intrinsics.checkExpressionValueIsNotNull(activityIntent, "activityIntent");
        // The channel name also serves as its description. The id keeps its exact spelling: on API
        // 26 and later a different id makes a new channel, and user settings made on the old
        // channel would not carry over.
        ReceiverNotificationsKt.showNotification(this, context, "zendesk_requests_chanel", channelName, channelName, title, text, activityIntent);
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
