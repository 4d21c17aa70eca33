/*
 * Opens a preset-only color picker for the note editor's event, starting from the event's current
 * color.
 */
package com.callarix.shiftworkcal.activity;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.callarix.shiftworkcal.ViewIds;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

final class ColorPickerClickListener implements View.OnClickListener {
    final NoteEditBaseActivity activity;

    ColorPickerClickListener(NoteEditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A color of 0, fully transparent, is treated as unset and replaced by white before the
        // picker uses it as its starting color.
        if (NoteEditBaseActivity.getEvent(this.activity).color == 0) {
            NoteEditBaseActivity.getEvent(this.activity).color = Color.WHITE;
        }
        ((EditText) this.activity.findViewCached(ViewIds.noteTextView)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setPresets(NoteEditBaseActivity.Companion.getPaletteColors());
        // Only the palette presets can be chosen, because custom colors and shades are turned off.
        builder.setAllowCustom(false);
        builder.setShowColorShades(false);
        builder.setColor(NoteEditBaseActivity.getEvent(this.activity).color);
        builder.show(this.activity);
    }
}
