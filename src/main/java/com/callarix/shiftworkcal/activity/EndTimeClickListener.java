/*
 * Click handler for the shift editor's end-time button. It fetches that button through the
 * editor's cached view lookup, checks that it is non-null, and passes it to
 * ShiftEditActivity.showTimePickerFor, which opens the time picker for that button.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;

import com.callarix.shiftworkcal.ViewIds;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;

final class EndTimeClickListener implements View.OnClickListener {
    final ShiftEditActivity activity;

    EndTimeClickListener(ShiftEditActivity shiftEditActivity) {
        this.activity = shiftEditActivity;
    }

    @Override
    public final void onClick(View view) {
        ShiftEditActivity shiftEditActivity = this.activity;
        MaterialButton materialButton = (MaterialButton) shiftEditActivity.findCachedView(ViewIds.endTimeButton);
        Intrinsics.checkNotNullExpressionValue(materialButton, "endTimeButton");
        ShiftEditActivity.showTimePickerFor(shiftEditActivity, materialButton);
    }
}
