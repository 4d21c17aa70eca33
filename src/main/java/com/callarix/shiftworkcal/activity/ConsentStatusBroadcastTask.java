/*
 * Runs on the Timer's thread and uses LocalBroadcastManager to tell in-app receivers that the
 * consent status changed. The activity of the given handler serves as the context.
 */
package com.callarix.shiftworkcal.activity;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.TimerTask;

/**
 * Localブロードキャストを発行するタスク。
 */
public final class ConsentStatusBroadcastTask extends TimerTask {
    public ConsentStatusBroadcastTask(ConsentFormHandler consentFormHandler) {
        consentListener = consentFormHandler;
    }

    final ConsentFormHandler consentListener;

    @Override
    public void run() {
        Intent intent = new Intent();
        // Receivers must register for this exact action string; the intent carries no extras.
        intent.setAction("com.callarix.shiftworkcalendar.CONSENT_STATUS_UPDATED");
        Context context = consentListener.activity;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

}
