// Stand-in for the Play Billing 1.x BillingClient (not served in the version this app calls), written from
// this app's calls. It acts as a Play store where nothing is bought: it connects, supports subscriptions,
// holds no purchases and no SKU details, unless a test puts some in through BillingClient.TestStore.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** Response codes this stand-in answers with. */
    public static final class BillingResponse {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This accepts a null listener and ignores the context passed to newBuilder. The library's
         * build() throws IllegalArgumentException when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once and reports OK to the listener before returning. */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        ready = false;
    }

    /** Only "subscriptions" is supported. */
    public int isFeatureSupported(String feature) {
        // This answers whether or not startConnection ran. The library returns
        // SERVICE_DISCONNECTED (-1) while not ready, here and in its purchase, SKU and
        // billing-flow calls.
        return "subscriptions".equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /** Returns the test store's purchases (none unless a test set some), whatever the type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(TestStore.purchases));
    }

    /** Answers OK at once with the test store's details whose SKU is in the asked list (none by default). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        List<String> wanted = params.getSkusList();
        for (SkuDetails details : TestStore.skuDetails) {
            if (wanted == null || wanted.contains(details.getSku())) {
                found.add(details);
            }
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, found);
    }

    /**
     * If the test store holds purchases of the asked SKU, reports them to the PurchasesUpdatedListener
     * with OK and returns OK. Otherwise nothing is bought: the listener is not called and USER_CANCELED
     * is returned.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : TestStore.purchases) {
            if (purchase.getSku() != null && purchase.getSku().equals(params.getSku())) {
                bought.add(purchase);
            }
        }
        if (bought.isEmpty()) {
            // The library opens the purchase screen, returns OK, and later reports a cancel to the
            // listener as USER_CANCELED. Here the code comes back at once and the listener hears
            // nothing.
            return BillingResponse.USER_CANCELED;
        }
        if (listener != null) {
            listener.onPurchasesUpdated(BillingResponse.OK, bought);
        }
        return BillingResponse.OK;
    }

    /** Test-facing: what the stand-in store holds. Empty until a test sets it; reset() empties it again. */
    public static final class TestStore {
        private static final List<SkuDetails> skuDetails = new ArrayList<>();
        private static final List<Purchase> purchases = new ArrayList<>();

        private TestStore() {
        }

        public static void setSkuDetails(List<SkuDetails> details) {
            skuDetails.clear();
            if (details != null) {
                skuDetails.addAll(details);
            }
        }

        public static void setPurchases(List<Purchase> list) {
            purchases.clear();
            if (list != null) {
                purchases.addAll(list);
            }
        }

        public static void reset() {
            skuDetails.clear();
            purchases.clear();
        }
    }
}
