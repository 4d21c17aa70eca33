/*
 * Dialog button handler that asks MainActivity to load a rewarded video. The dialog and button
 * index are ignored, so it can serve any button.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class PrimaryActionListener implements DialogInterface.OnClickListener {
    PrimaryActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.loadRewardedVideoFor(this.activity);
    }

}
