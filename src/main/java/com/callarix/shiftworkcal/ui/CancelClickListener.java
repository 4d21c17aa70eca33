/*
 * A single shared listener whose click runs no code, so a button press only closes the dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
