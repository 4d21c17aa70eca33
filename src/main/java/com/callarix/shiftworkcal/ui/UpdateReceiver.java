/*
 * Handles local app broadcasts for an AdBannerFragment. Subscription and consent-status actions
 * rebuild the banner. A holiday update redraws the visible calendar page and shows a snackbar. A
 * null action, or any other action, is ignored.
 */
package com.callarix.shiftworkcal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateReceiver extends BroadcastReceiver {
    final AdBannerFragment owner;

    UpdateReceiver(AdBannerFragment adBannerFragment) {
        this.owner = adBannerFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String action = intent.getAction();
        if (action != null) {
            // Each hash code check is paired with an equals test on the full action string. A
            // branch runs only for an exact match, never for a hash collision alone.
            int hashCode = action.hashCode();
            if (hashCode != 1265528724) {
                if (hashCode != 132830259) {
                    if (hashCode == 389777273 && action.equals("com.callarix.shiftworkcalendar.SUBSCRIPTION_UPDATED")) {
                        AdBannerFragment.onAdStateChanged(this.owner);
                    }
                } else if (action.equals("com.callarix.shiftworkcalendar.CONSENT_STATUS_UPDATED")) {
                    AdBannerFragment.onAdStateChanged(this.owner);
                }
            } else if (action.equals("com.callarix.shiftworkcalendar.HOLIDAY_UPDATED")) {
                // Invalidating the pager's current page view forces it to redraw. The step is
                // skipped when there is no adapter or no current view.
                CalendarPagerAdapter viewPagerAdapter = this.owner.getAdapter();
                if (viewPagerAdapter != null) {
                    View currentView = viewPagerAdapter.getCurrentView();
                    if (currentView != null) {
                        currentView.invalidate();
                    }
                }
                // The snackbar is anchored on the fragment's rootView and is shown even when no
                // page was redrawn.
                Snackbar.make((LinearLayout) this.owner.findViewById(ViewIds.rootView), R.string.holiday_is_updated, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
