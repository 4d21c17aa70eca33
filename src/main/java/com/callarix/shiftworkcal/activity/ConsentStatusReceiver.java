/*
 * Receives the in-app consent-status broadcast that ConsentUpdateListener sends and asks
 * MainActivity to load the consent form. Any other action is ignored.
 */
package com.callarix.shiftworkcal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentStatusReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ConsentStatusReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        String action = intent.getAction();

        // The hash comparison is only a cheap pre-filter and the equals call makes the real match.
        // A null action never matches.
        if (action != null && action.hashCode() == 56103603 && action.equals("com.callarix.shiftworkcalendar.CONSENT_STATUS_UPDATED")) {
            Log.d("MainActivity", "CONSENT_STATUS_UPDATED");
            MainActivity.loadConsentFormFor(activity);
        }
    }

}
