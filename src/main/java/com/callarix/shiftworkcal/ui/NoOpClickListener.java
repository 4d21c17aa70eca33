/*
 * A second shared click handler that does nothing, used where a dialog button should simply close
 * the dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
