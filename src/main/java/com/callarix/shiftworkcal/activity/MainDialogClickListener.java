/*
 * Dialog button handler that starts loading a rewarded video in MainActivity. It reaches the
 * activity through the owning RewardVideoAlertListener.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class MainDialogClickListener implements DialogInterface.OnClickListener {

    final RewardVideoAlertListener owner;

    MainDialogClickListener(RewardVideoAlertListener owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.loadRewardedVideoFor(owner.activity);
    }
}
