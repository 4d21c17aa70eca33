/*
 * Builds a SKU-details request for a list of product IDs of one type and sends it asynchronously
 * once the client is connected. The reply goes to a SkuDetailsResponseHandler, which holds a
 * reference back to this task. It reads the task's billingManager field to reach the details cache
 * and its listener field to reach the caller.
 */
package com.callarix.shiftworkcal.billing;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SkuDetailsQueryTask implements Runnable {
    final SkuDetailsResponseListener listener;
    final BillingManager billingManager;
    final String skuType;
    final List skuList;

    SkuDetailsQueryTask(BillingManager billingManager, List list, String skuType, SkuDetailsResponseListener listener) {
        this.billingManager = billingManager;
        this.skuList = list;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(this.skuList);
        builder.setType(this.skuType);
        SkuDetailsParams params = builder.build();
        BillingManager.billingClientOf(this.billingManager).querySkuDetailsAsync(params, new SkuDetailsResponseHandler(this));
    }
}
