/*
 * Starts the purchase of the fixed subscription_premium_1_year product through the fragment's
 * static startPurchase accessor when the premium recommendation fragment's view is clicked.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class PremiumClickListener implements View.OnClickListener {
    final PremiumRecommendFragment fragment;

    PremiumClickListener(PremiumRecommendFragment premiumRecommendFragment) {
        this.fragment = premiumRecommendFragment;
    }

    public final void onClick(View it) {
        PremiumRecommendFragment.startPurchase(this.fragment, "subscription_premium_1_year");
    }
}
