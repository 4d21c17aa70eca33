/*
 * A stateless listener shared through INSTANCE; a click runs no code and leaves only the dialog's
 * default dismissal.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
