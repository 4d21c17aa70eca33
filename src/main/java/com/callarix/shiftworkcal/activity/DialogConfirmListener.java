/*
 * Dialog button handler that deletes the note editor's current event through the editor's data
 * manager and then closes the editor.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final NoteEditBaseActivity activity;

    DialogConfirmListener(NoteEditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.getDataManager().deleteEvent(this.activity.getEvent());
        this.activity.finish();
    }
}
