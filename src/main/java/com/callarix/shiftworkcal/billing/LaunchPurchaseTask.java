/*
 * Starts a store purchase flow for one SKU on the manager's activity; launchPurchaseFlow creates
 * the task and it runs once the client is connected. Before launching, it looks up the current
 * subscription, which queries purchases synchronously and rewrites the stored plan flags as a side
 * effect.
 */
package com.callarix.shiftworkcal.billing;

import com.android.billingclient.api.BillingFlowParams;

final class LaunchPurchaseTask implements Runnable {
    final String billingType;
    final String skuId;
    final BillingManager billingManager;

    LaunchPurchaseTask(BillingManager billingManager, String billingType, String skuId) {
        this.billingManager = billingManager;
        this.billingType = billingType;
        this.skuId = skuId;
    }

    @Override
    public final void run() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setType(this.billingType);
        builder.setSku(this.skuId);
        String currentSku = BillingManager.currentSkuOf(this.billingManager);
        // An existing plan is replaced with a proration mode that depends on the current plan.
        if (currentSku != null) {
            // Standard 1 year uses proration mode 2, while premium 1 month and 6 months use mode
            // 1. A current premium 1 year, or any unmatched SKU, adds no old SKU, so the flow is a
            // plain new purchase.
            switch (currentSku.hashCode()) {
                case -1432958783:
                    if (currentSku.equals("subscription_standard_plan_1_year")) {
                        builder.setOldSku(currentSku);
                        builder.setReplaceSkusProrationMode(2);
                        break;
                    }
                    break;
                case 23977960:
                    if (currentSku.equals("subscription_premium_1_month")) {
                        builder.setOldSku(currentSku);
                        builder.setReplaceSkusProrationMode(1);
                        break;
                    }
                    break;
                case 867433958:
                    if (currentSku.equals("subscription_premium_6_months")) {
                        builder.setOldSku(currentSku);
                        builder.setReplaceSkusProrationMode(1);
                        break;
                    }
                    break;
            }
        }
        // The outcome arrives in BillingManager.onPurchasesUpdated, not here.
        BillingManager.billingClientOf(this.billingManager).launchBillingFlow(BillingManager.activityOf(this.billingManager), builder.build());
    }
}
