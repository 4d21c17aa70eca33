package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

/**
 * Deletes the edited event and closes the editor, whichever button index is reported.
 */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final NoteEditActivity2 activity;

    DialogConfirmListener(NoteEditActivity2 noteEditActivity2) {
        this.activity = noteEditActivity2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.getDataManager().deleteEvent(this.activity.getEvent());
        this.activity.finish();
    }
}
