/*
 * Dialog button handler that finishes the activity returned by
 * owner.parent.activity.getActivity(). When that returns null, the click does nothing.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    FinishActivityListener(ShiftPlanCreatedCoroutine owner) {
        this.owner = owner;
    }

    final ShiftPlanCreatedCoroutine owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.owner.parent.activity.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

}
