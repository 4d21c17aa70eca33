/*
 * Handles the banner's close icon: logs the tap to analytics, toggles the banner's visibility
 * through the fragment, and schedules a HideAdRunnable. The Handler attaches to the main thread's
 * looper, where clicks arrive, so the later toggle runs there as well.
 */
package com.callarix.shiftworkcal.ui;

import android.os.Handler;
import android.view.View;

import com.callarix.shiftworkcal.holiday.SupportAnalytics;

final class RemoveAdClickListener implements View.OnClickListener {
    final AdBannerFragment fragment;

    RemoveAdClickListener(AdBannerFragment adBannerFragment) {
        this.fragment = adBannerFragment;
    }

    @Override
    public final void onClick(View view) {
        SupportAnalytics.INSTANCE.logSelectContent(this.fragment.getActivity(), "remove_ad_button");
        AdBannerFragment.onAdCloseToggled(this.fragment);
        // toggle the banner back after five seconds
        new Handler().postDelayed(new HideAdRunnable(this), 5000);
    }
}
