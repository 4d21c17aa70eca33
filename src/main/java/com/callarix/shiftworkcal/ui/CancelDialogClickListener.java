/*
 * A stateless shared button listener with an empty body; pressing its button just dismisses the
 * dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
