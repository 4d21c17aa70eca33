/*
 * On click, starts the purchase of the one-month subscription product through the fragment's
 * static startPurchase bridge.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class PremiumOneMonthClickListener implements View.OnClickListener {
    final PremiumRecommendFragment fragment;

    PremiumOneMonthClickListener(PremiumRecommendFragment premiumRecommendFragment) {
        this.fragment = premiumRecommendFragment;
    }

    @Override
    public final void onClick(View view) {
        PremiumRecommendFragment.startPurchase(this.fragment, "subscription_premium_1_month");
    }
}
