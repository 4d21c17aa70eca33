/*
 * Click handler for the note editor's second icon button. It records that button as the selected
 * one through setSelectedButton, and only after that calls triggerNoteDialog.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;

import com.callarix.shiftworkcal.ViewIds;
import com.google.android.material.button.MaterialButton;

final class IconButton2Listener implements View.OnClickListener {
    final NoteEditBaseActivity activity;

    IconButton2Listener(NoteEditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoteEditBaseActivity noteEditActivity = this.activity;
        NoteEditBaseActivity.setSelectedButton(noteEditActivity, (MaterialButton) noteEditActivity.findViewCached(ViewIds.iconButton2));
        NoteEditBaseActivity.triggerNoteDialog(this.activity);
    }
}
