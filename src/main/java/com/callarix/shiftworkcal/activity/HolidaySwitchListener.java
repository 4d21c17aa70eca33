/*
 * Click handler for the shift editor's holiday switch. It reads the switch's checked state after
 * the click and turns time editing off when the switch is on, and on when it is off.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;
import android.widget.Switch;

import com.callarix.shiftworkcal.ViewIds;

import kotlin.jvm.internal.Intrinsics;

final class HolidaySwitchListener implements View.OnClickListener {
    final ShiftEditActivity activity;

    HolidaySwitchListener(ShiftEditActivity shiftEditActivity) {
        this.activity = shiftEditActivity;
    }

    @Override
    public final void onClick(View view) {
        ShiftEditActivity shiftEditActivity = this.activity;
        Switch holidaySwitch = (Switch) shiftEditActivity.findCachedView(ViewIds.holidaySwitch);
        Intrinsics.checkNotNullExpressionValue(holidaySwitch, "holidaySwitch");
        ShiftEditActivity.setTimeEditingFor(shiftEditActivity, !holidaySwitch.isChecked());
    }
}
