/*
 * Dialog button handler that does nothing; its single shared instance serves any dialog, and the
 * button still closes it.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {

    public static final IgnoreClickListener instance = new IgnoreClickListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
