/*
 * On any click, builds a ShiftEventManager for the stored activity and calls
 * deleteSyncedEventsFromCalendar; the listener keeps no state besides the activity.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.callarix.shiftworkcal.model.ShiftEventManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirm button of the stop-sync dialog: removes the synced shift events from the device calendar
 * through a new ShiftEventManager bound to the activity.
 */
final class StopSyncConfirmListener implements DialogInterface.OnClickListener {
    StopSyncConfirmListener(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    final FragmentActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity fragmentActivity = this.activity;
        // Fails here when the activity is null, so the removal is never attempted without one.
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "it");
        // The dialog and the button that fired are ignored, so the removal runs for any button
        // this listener is set on.
        new ShiftEventManager(fragmentActivity).deleteSyncedEventsFromCalendar();
    }

}
