/*
 * Reacts to the ad consent form's lifecycle. Once the form has loaded, it is shown right away.
 * Once it is closed, a one-shot broadcast task is scheduled for a second later. Opening and errors
 * do nothing beyond the Kotlin null check.
 */
package com.callarix.shiftworkcal.activity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentFormHandler extends ConsentFormListener {
    ConsentFormHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;

    @Override
    public void onConsentFormLoaded() {
        // The form is read back from the activity, so it must be stored there before loading
        // finishes; a null form is skipped.
        ConsentForm consentForm = MainActivity.getConsentForm(activity);
        if (consentForm != null) {
            consentForm.show();
        }
    }

    @Override
    public void onConsentFormOpened() {
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefsAdRequest) {
        Intrinsics.checkParameterIsNotNull(consentStatus, "consentStatus");
        // The timer runs on a daemon thread, so it does not keep the process alive while the
        // delayed task waits.
        Timer timer = new Timer("onConsentFormClosed", true);
        timer.schedule(new ConsentStatusBroadcastTask(this), 1000L);
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        Intrinsics.checkParameterIsNotNull(errorDescription, "errorDescription");
    }

}
