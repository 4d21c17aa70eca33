/*
 * On a view click, builds and shows an alert asking whether to watch a reward video. The positive
 * button goes to MainDialogClickListener, which is built with this listener. The negative button
 * uses the shared no-op listener, so it only closes the alert.
 */
package com.callarix.shiftworkcal.activity;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.Intrinsics;

final class RewardVideoAlertListener implements View.OnClickListener {
    RewardVideoAlertListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.show_reward_video_alert_title);
        alertDialogBuilder.setMessage(R.string.show_reward_video_alert_message);

        alertDialogBuilder.setPositiveButton(R.string.show_reward_video, new MainDialogClickListener(this));
        alertDialogBuilder.setNegativeButton(R.string.no, NoopClickListener.INSTANCE);
        Dialog alertDialog = alertDialogBuilder.create();
        // The Kotlin check throws if create returned null, before show is reached.
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialogBuilder.create()");
        alertDialog.show();
    }

}
