package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

/**
 * Any button this listener is attached to creates a shortcut through the shared
 * MainBaseActivity.helper.
 */
final class ControllerDialogListener implements DialogInterface.OnClickListener {
    ControllerDialogListener(MainBaseActivity controller) {
        this.controller = controller;
    }

    final MainBaseActivity controller;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainBaseActivity.helper.createShortcut(controller);
    }

}
