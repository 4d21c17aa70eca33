/*
 * Gives a dialog button that, when pressed, passes its stored activity to MainBaseActivity's
 * companion, which opens the app settings screen.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.callarix.shiftworkcal.activity.MainBaseActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button that opens the app settings screen for the given activity through
 * MainBaseActivity.Companion.
 */
final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    final FragmentActivity activity;

    ActivityDialogClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The Kotlin runtime check throws IllegalStateException if the stored activity is null, so
        // the settings call only runs with a real activity.
        Intrinsics.checkExpressionValueIsNotNull(this.activity, "it");
        MainBaseActivity.Companion.openAppSettings(this.activity);
    }
}
