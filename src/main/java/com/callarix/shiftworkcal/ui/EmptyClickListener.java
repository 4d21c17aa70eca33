/*
 * Shared click handler that does nothing, for dialog buttons whose only effect is closing the
 * dialog.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    public static final EmptyClickListener instance = new EmptyClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
