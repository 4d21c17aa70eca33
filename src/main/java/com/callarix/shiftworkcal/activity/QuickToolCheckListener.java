/*
 * Handles the quick tool switch. It saves the new state under "quick_tool" in the given
 * preferences, starts or stops QuickToolScheduler with the application context, and logs the
 * change with NoOpLogger. The log is tagged "&btn=b1" when the switch turns on and "&btn=b2" when
 * it turns off.
 */
package com.callarix.shiftworkcal.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.callarix.shiftworkcal.QuickToolScheduler;
import com.callarix.shiftworkcal.holiday.NoOpLogger;

import kotlin.jvm.internal.Intrinsics;

final class QuickToolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final QuickToolSettingActivity activity;
    /**
     * These are the same preferences the settings activity read the switch's initial state from.
     */
    final SharedPreferences preferences;

    QuickToolCheckListener(QuickToolSettingActivity quickToolSettingActivity, SharedPreferences sharedPreferences) {
        this.activity = quickToolSettingActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // new state is readable before the scheduler call.
        this.preferences.edit().putBoolean("quick_tool", isChecked).apply();
        Context context;
        String buttonParam;
        if (isChecked) {
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            QuickToolScheduler.INSTANCE.start(applicationContext);
            context = this.activity.getApplicationContext();
            buttonParam = "&btn=b1";
        } else {
            Context applicationContext2 = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
            QuickToolScheduler.INSTANCE.stop(applicationContext2);
            context = this.activity.getApplicationContext();
            buttonParam = "&btn=b2";
        }
        NoOpLogger.log(context, Flavor.name, "quicktoolbtn", buttonParam);
    }
}
