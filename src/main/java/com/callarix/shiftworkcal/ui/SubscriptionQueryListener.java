/*
 * Receives the result of the subscription-details query and, if the fragment is still attached,
 * refreshes the plan buttons from the billing manager's stored details.
 */
package com.callarix.shiftworkcal.ui;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SubscriptionQueryListener implements SkuDetailsResponseListener {
    final PremiumRecommendFragment fragment;

    SubscriptionQueryListener(PremiumRecommendFragment premiumRecommendFragment) {
        this.fragment = premiumRecommendFragment;
    }

    @Override
    public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        // The response can arrive after the fragment has been removed; the check skips the view
        // updates then. The response code and list aren't read here.
        if(this.fragment.isAdded()) {
            PremiumRecommendFragment.refreshSubscriptions(this.fragment);
        }

    }
}
