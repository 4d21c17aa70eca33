/*
 * Shared, stateless dialog listener whose click does nothing, for buttons that should just close
 * the dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
