/*
 * Cancel button handler for the shift editor, which finishes the editor with an "isUpdated" extra
 * of false.
 */
package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CancelShiftListener implements View.OnClickListener {
    final ShiftEditActivity activity;

    CancelShiftListener(ShiftEditActivity shiftEditActivity) {
        this.activity = shiftEditActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("isUpdated", false);
        // The result code is RESULT_OK here as well as on save, so the caller must read
        // "isUpdated" to tell a cancel from a save.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
