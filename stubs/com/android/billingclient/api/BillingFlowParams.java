package com.android.billingclient.api;

/** Stand-in for Play Billing's billing flow parameters; its builder is itself. */
public class BillingFlowParams {

    public SkuDetails skuDetails;

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }
}
