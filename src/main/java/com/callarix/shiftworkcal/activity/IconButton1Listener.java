package com.callarix.shiftworkcal.activity;

import android.view.View;

import com.callarix.shiftworkcal.ViewIds;
import com.google.android.material.button.MaterialButton;

/**
 * Marks icon button 1 as the selected button before triggering the note dialog, so the selection
 * is already set when the dialog starts.
 */
final class IconButton1Listener implements View.OnClickListener {
    final NoteEditActivity2 activity;

    IconButton1Listener(NoteEditActivity2 noteEditActivity2) {
        this.activity = noteEditActivity2;
    }

    @Override
    public final void onClick(View view) {
        NoteEditActivity2 noteEditActivity2 = this.activity;
        NoteEditActivity2.setSelectedButton(noteEditActivity2, (MaterialButton) noteEditActivity2.findViewCached(ViewIds.iconButton1));
        NoteEditActivity2.triggerNoteDialog(this.activity);
    }
}
