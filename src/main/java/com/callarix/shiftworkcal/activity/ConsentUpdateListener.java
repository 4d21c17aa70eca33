/*
 * Relays the result of a consent info request as an in-app broadcast, so ConsentStatusReceiver can
 * react inside MainActivity. A failed update is dropped and no broadcast is sent.
 */
package com.callarix.shiftworkcal.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

public final class ConsentUpdateListener implements ConsentInfoUpdateListener {

    final MainActivity activity;

    ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailedToUpdateConsentInfo(String str) {
    }


    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        Intent intent = new Intent();
        // This must be the same action string that ConsentStatusReceiver compares against, or the
        // form is never loaded.
        intent.setAction("com.callarix.shiftworkcalendar.CONSENT_STATUS_UPDATED");

        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
