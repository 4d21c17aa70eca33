package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

/**
 * The permission-error dialog's button: opens the app settings screen, where the permission can
 * be granted.
 */
final class ControllerDialogListener implements DialogInterface.OnClickListener {
    ControllerDialogListener(MainBaseActivity controller) {
        this.controller = controller;
    }

    final MainBaseActivity controller;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainBaseActivity.Companion.openAppSettings(controller);
    }

}
