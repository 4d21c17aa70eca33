/*
 * Opens a color picker for the font color of the shift pattern being edited, seeded with the
 * pattern's current font color. Unlike the note color picker, it sets no presets and no limits on
 * custom colors or shades.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.callarix.shiftworkcal.ViewIds;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

final class FontColorPickerListener implements View.OnClickListener {
    final ShiftEditActivity activity;

    FontColorPickerListener(ShiftEditActivity shiftEditActivity) {
        this.activity = shiftEditActivity;
    }

    @Override
    public final void onClick(View view) {
        ((EditText) this.activity.findCachedView(ViewIds.shiftNameEditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setColor(ShiftEditActivity.getShiftPattern(this.activity).fontColor);
        builder.show(this.activity);
    }
}
