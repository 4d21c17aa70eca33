/*
 * Dialog button handler that does nothing; its single shared instance serves any dialog, and the
 * button still closes it.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
