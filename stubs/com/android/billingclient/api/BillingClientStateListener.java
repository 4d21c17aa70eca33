// Stand-in for the Play Billing 1.x BillingClientStateListener (not served in the version this app calls),
// written from this app's calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
