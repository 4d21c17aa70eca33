/*
 * Dialog button listener that does nothing, shared as one instance for buttons that only need the
 * dialog to close.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
