/*
 * Dialog button handler that does nothing; its single shared instance serves any dialog, and the
 * button still closes it.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    public static final EmptyClickListener instance = new EmptyClickListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
