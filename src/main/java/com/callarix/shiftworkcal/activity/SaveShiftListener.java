/*
 * Save button handler for the shift editor.
 */
package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SaveShiftListener implements View.OnClickListener {
    final ShiftEditActivity activity;

    SaveShiftListener(ShiftEditActivity shiftEditActivity) {
        this.activity = shiftEditActivity;
    }

    @Override
    public final void onClick(View view) {
        // An invalid name makes the click do nothing and leaves the editor open. A valid name
        // leads to saving the pattern, setting the result and finishing, in that order.
        if (ShiftEditActivity.isNameValidFor(this.activity)) {
            ShiftEditActivity.saveShiftPatternFor(this.activity);
            Intent intent = new Intent();
            intent.putExtra("isUpdated", true);
            // "isUpdated" true tells the caller the pattern was saved.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
