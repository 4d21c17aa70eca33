/*
 * Handles a dialog button by finishing the activity it holds, which closes that screen whenever
 * the button is pressed.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final FragmentActivity activity;

    FinishActivityClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
