package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product details query; its builder is itself. */
public class SkuDetailsParams {

    public List<String> skus;
    public String type;

    public static SkuDetailsParams newBuilder() {
        return new SkuDetailsParams();
    }

    public SkuDetailsParams setSkusList(List<String> skus) {
        this.skus = skus;
        return this;
    }

    public SkuDetailsParams setType(String type) {
        this.type = type;
        return this;
    }

    public SkuDetailsParams build() {
        // Unlike Play Billing, builds without type or SKU list set.
        return this;
    }
}
