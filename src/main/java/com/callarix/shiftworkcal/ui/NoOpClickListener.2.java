package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

/**
 * Shared listener that does nothing, so its button only closes the dialog.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
