/*
 * Handles the asynchronous SKU-details reply. On response code 0 with a list, each entry is stored
 * in the manager's details map under its SKU, replacing any older entry. The caller's listener is
 * then called in every case with the unchanged code and list, so it must cope with failures and a
 * null list.
 */
package com.callarix.shiftworkcal.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.Map;

final class SkuDetailsResponseHandler implements SkuDetailsResponseListener {
    final SkuDetailsQueryTask queryTask;

    SkuDetailsResponseHandler(SkuDetailsQueryTask skuDetailsQueryTask) {
        this.queryTask = skuDetailsQueryTask;
    }

    @Override
    public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
        if (responseCode == 0 && list != null) {
            for (SkuDetails details : list) {
                Map<String, SkuDetails> skuDetailsMap = BillingManager.skuDetailsMapOf(this.queryTask.billingManager);
                String sku = details.getSku();
                skuDetailsMap.put(sku, details);
            }
        }
        SkuDetailsResponseListener listener = this.queryTask.listener;
        if (listener != null) {
            listener.onSkuDetailsResponse(responseCode, list);
        }
    }
}
