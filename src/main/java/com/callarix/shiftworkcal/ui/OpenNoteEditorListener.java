/*
 * Click handler that calls openNoteEditor on the calendar fragment given at construction, whatever
 * view was tapped.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

/**
 * A tap opens the calendar fragment's note editor.
 */
final class OpenNoteEditorListener implements View.OnClickListener {
    OpenNoteEditorListener(MainCalendarFragment fragment) {
        this.fragment = fragment;
    }

    final MainCalendarFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.openNoteEditor();
    }
}
