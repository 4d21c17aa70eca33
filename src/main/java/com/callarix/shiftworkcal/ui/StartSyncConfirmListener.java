/*
 * On any click, creates a ShiftEventManager for the stored activity and calls
 * exportEventsToCalendar; only the activity is kept between clicks.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.callarix.shiftworkcal.model.ShiftEventManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler that exports shift events to the calendar through a new ShiftEventManager
 * bound to the activity.
 */
final class StartSyncConfirmListener implements DialogInterface.OnClickListener {
    StartSyncConfirmListener(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    final FragmentActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity fragmentActivity = this.activity;
        // Fails here when the activity is null, so the export is never attempted without one.
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "it");
        // A new manager is built for each click. The dialog and the button index are ignored, so
        // any button this listener is set on starts the export.
        new ShiftEventManager(fragmentActivity).exportEventsToCalendar();
    }

}
