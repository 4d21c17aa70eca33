// Stand-in for the Play Billing 1.x BillingFlowParams (not served in the version this app calls), written
// from this app's calls.
package com.android.billingclient.api;

/**
 * Holds the SKU, type, replaced SKU and proration mode set by Builder; build hands out the
 * builder's one instance, so later setter calls change it.
 */
public class BillingFlowParams {
    private String sku;
    private String skuType;
    private String oldSku;
    private int replaceSkusProrationMode;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getOldSku() {
        return oldSku;
    }

    public int getReplaceSkusProrationMode() {
        return replaceSkusProrationMode;
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /** The SKU being replaced (an upgrade). */
        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int mode) {
            params.replaceSkusProrationMode = mode;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
