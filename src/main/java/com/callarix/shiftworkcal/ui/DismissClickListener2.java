package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

/**
 * No-op button handler; the AlertDialog closes itself after the click.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
