/*
 * Dialog button handler that starts generation in the owning ShiftPlanFragment through its static
 * startGeneration. Which button fired is ignored.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

final class DelegatingClickListener implements DialogInterface.OnClickListener {
    DelegatingClickListener(ShiftPlanFragment owner) {
        this.owner = owner;
    }

    final ShiftPlanFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ShiftPlanFragment.startGeneration(this.owner);
    }

}
