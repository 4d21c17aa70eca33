/*
 * Reacts to any broadcast it receives, without reading the intent, by restarting the quick tool
 * through QuickToolScheduler. It does this only when the "quick_tool" boolean in the default
 * shared preferences is on, and it also logs each such restart as a "quick_tool_update" analytics
 * action.
 */
package com.callarix.shiftworkcal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.callarix.shiftworkcal.holiday.SupportAnalytics;
import com.callarix.shiftworkcal.QuickToolScheduler;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class QuickToolUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("QuickToolUpdateReceiver", "onReceive ");
        if (context == null) return;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // The false default keeps the quick tool off when the preference was never written.
        if (pref.getBoolean("quick_tool", false)) {
            SupportAnalytics.INSTANCE.logAction(context, "quick_tool_update");
            QuickToolScheduler.INSTANCE.start(context);
        }
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
}
