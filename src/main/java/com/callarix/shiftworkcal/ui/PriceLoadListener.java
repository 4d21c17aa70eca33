/*
 * Fills in the remove-ads description once subscription details arrive. It looks up the yearly
 * plan in the BillingManager it was given and formats that plan's price with the one-year label
 * into noAdPlanTextView. The response code and list passed in are not read, because the lookup
 * goes through the manager's own stored details. The text is skipped if the plan or the view is
 * missing.
 */
package com.callarix.shiftworkcal.ui;

import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.playstore.R;

import java.util.List;

final class PriceLoadListener implements SkuDetailsResponseListener {
    final BillingManager billingManager;
    final AdBannerFragment fragment;

    PriceLoadListener(BillingManager billingManager, AdBannerFragment adBannerFragment) {
        this.billingManager = billingManager;
        this.fragment = adBannerFragment;
    }

    @Override
    public final void onSkuDetailsResponse(int i, List<SkuDetails> list) {
        SkuDetails skuDetails = this.billingManager.getSkuDetails("subscription_standard_plan_1_year");
        if (skuDetails != null) {
            TextView textView = (TextView) this.fragment.findViewById(ViewIds.noAdPlanTextView);
            if (textView != null) {
                textView.setText(this.fragment.getString(R.string.remove_ad_description, skuDetails.getPrice(), this.fragment.getString(R.string.one_year)));
            }
        }
        // Disconnects in every case, since each BillingManager here serves exactly one query.
        this.billingManager.disconnect();
    }
}
