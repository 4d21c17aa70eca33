/*
 * On click, starts the purchase of the six-month subscription product through the fragment's
 * startPurchase bridge.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class PremiumSixMonthsClickListener implements View.OnClickListener {
    final PremiumRecommendFragment fragment;

    PremiumSixMonthsClickListener(PremiumRecommendFragment premiumRecommendFragment) {
        this.fragment = premiumRecommendFragment;
    }

    @Override
    public final void onClick(View view) {
        PremiumRecommendFragment.startPurchase(this.fragment, "subscription_premium_6_months");
    }
}
