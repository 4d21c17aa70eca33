/*
 * Queries owned items of the given type on a connected client and hands the list to the manager,
 * which rewrites the plan flags and notifies the purchase listener. The list is saved whatever the
 * response code, so an empty or null list clears every plan flag.
 */
package com.callarix.shiftworkcal.billing;

import com.android.billingclient.api.Purchase;

final class PurchaseQueryTask implements Runnable {
    final BillingManager billingManager;
    final String itemType;

    PurchaseQueryTask(BillingManager billingManager, String itemType) {
        this.billingManager = billingManager;
        this.itemType = itemType;
    }

    @Override
    public final void run() {
        Purchase.PurchasesResult purchasesResult = BillingManager.billingClientOf(this.billingManager).queryPurchases(this.itemType);
        BillingManager billingManager = this.billingManager;
        BillingManager.saveSubscriptionStateFor(billingManager, purchasesResult.getPurchasesList());
    }
}
