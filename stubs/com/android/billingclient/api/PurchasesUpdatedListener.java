// Stand-in for the Play Billing 1.x PurchasesUpdatedListener (not served in the version this app calls),
// written from this app's calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
