package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Any button this listener is attached to creates a shortcut through the shared
 * MainBaseActivity.helper.
 */
final class ActivityDialogListener implements DialogInterface.OnClickListener {
    ActivityDialogListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainBaseActivity.helper.createShortcut(this.activity);
    }

}
