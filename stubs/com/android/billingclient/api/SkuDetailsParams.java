// Stand-in for the Play Billing 1.x SkuDetailsParams (not served in the version this app calls), written
// from this app's calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the SKU list and type set by Builder; setSkusList copies the given list, and each build
 * makes a new instance sharing that copy.
 */
public class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList == null ? null : new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList = skusList;
            params.skuType = skuType;
            return params;
        }
    }
}
