/*
 * A shared, stateless dialog listener that does nothing, used where a button should only close the
 * alert, as with the No button of the reward video alert.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
