package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing Library 4's client and the Play Store behind it. The connection
 * succeeds; the store knows no products and delivers no purchases unless a test sets them, and a
 * billing flow with no purchase set ends as cancelled by the user. Its builder is itself.
 */
public class BillingClient {

    public static final List<SkuDetails> products = new ArrayList<>();
    public static final List<Purchase> purchases = new ArrayList<>();

    public boolean connected;
    public final List<SkuDetailsParams> queries = new ArrayList<>();
    public final List<BillingFlowParams> flows = new ArrayList<>();
    private PurchasesUpdatedListener listener;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        queries.add(params);
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        flows.add(params);
        if (purchases.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
        }
        return new BillingResult(BillingResponseCode.OK);
    }
}
