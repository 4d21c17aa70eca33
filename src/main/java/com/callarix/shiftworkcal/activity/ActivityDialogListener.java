package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The permission-error dialog's button: opens the app settings screen, where the permission can
 * be granted.
 */
final class ActivityDialogListener implements DialogInterface.OnClickListener {
    ActivityDialogListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainBaseActivity.Companion.openAppSettings(this.activity);
    }

}
