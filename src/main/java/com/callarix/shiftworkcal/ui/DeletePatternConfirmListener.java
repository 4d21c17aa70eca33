/*
 * Handles the delete dialog's confirm button by passing its stored position back to the fragment,
 * which deletes that pattern and its events.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class DeletePatternConfirmListener implements DialogInterface.OnClickListener {
    final ShiftPatternListFragment fragment;
    final int position;

    DeletePatternConfirmListener(ShiftPatternListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ShiftPatternListFragment.onDeleteRequested(this.fragment, this.position);
    }
}
