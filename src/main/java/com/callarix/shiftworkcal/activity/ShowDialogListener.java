/*
 * Dialog button handler that shows the rewarded video ad held by MainActivity. The ad is fetched
 * at click time, not when the listener is built.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class ShowDialogListener implements DialogInterface.OnClickListener {
    ShowDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.getRewardedVideoAd(activity).show();
    }

}
