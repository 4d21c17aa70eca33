/*
 * Dialog button handler that has MainActivity show its sync dialog. The dialog and button index
 * are ignored.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class SecondaryActionListener implements DialogInterface.OnClickListener {
    SecondaryActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.showSyncDialogFor(this.activity);
    }

}
