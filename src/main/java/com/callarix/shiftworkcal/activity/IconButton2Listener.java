package com.callarix.shiftworkcal.activity;

import android.view.View;

import com.callarix.shiftworkcal.ViewIds;
import com.google.android.material.button.MaterialButton;

final class IconButton2Listener implements View.OnClickListener {
    final NoteEditActivity2 activity;

    IconButton2Listener(NoteEditActivity2 noteEditActivity2) {
        this.activity = noteEditActivity2;
    }

    @Override
    public final void onClick(View view) {
        NoteEditActivity2 noteEditActivity2 = this.activity;
        NoteEditActivity2.setSelectedButton(noteEditActivity2, (MaterialButton) noteEditActivity2.findViewCached(ViewIds.iconButton2));
        NoteEditActivity2.triggerNoteDialog(this.activity);
    }
}
