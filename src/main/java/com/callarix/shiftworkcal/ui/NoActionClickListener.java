/*
 * A single, stateless handler for dialog buttons that should only close the dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

/**
 * No-op button handler; the AlertDialog closes itself after the click.
 */
final class NoActionClickListener implements DialogInterface.OnClickListener {
    /**
     * The class holds no state, so this one instance serves every dialog.
     */
    public static final NoActionClickListener INSTANCE = new NoActionClickListener();

    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
