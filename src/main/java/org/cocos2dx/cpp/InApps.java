/*
 * Bridges the native game to Play Billing. The constructor builds a client that reports every
 * billing flow's result back to this object, then opens its connection. The static purchase looks
 * up one product's details and launches a billing flow for it. onPurchasesUpdated passes each
 * purchased item whose signature verifies to the game activity, with its price. The details map is
 * the state they share: purchase fills it, and onPurchasesUpdated reports only products found
 * there, so an item is reported only if it was first queried through purchase on this same
 * instance.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing for the native game: each purchase whose signature verifies against the licence key
 * goes on to WorldWarDefenseActivity.onPurchased.
 */
public class InApps implements PurchasesUpdatedListener {

    /**
     * The one product id bought as a subscription; every other id is queried as a one-time in-app
     * product.
     */
    private static final String SUBSCRIPTION_ID = "com.stereo7games.wwd.pro_30";

    private final Activity activity;
    private final String licenseKey;
    /**
     * Package-private, so the static purchase can reach it through the instance that the activity
     * holds.
     */
    final BillingClient billingClient;
    // The details, with the price, of each product asked for.
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public InApps(Activity activity, String licenseKey) {
        this.activity = activity;
        this.licenseKey = licenseKey;
        // Registers this object as the purchases listener, so the result of each billing flow
        // launched on this client arrives at onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Called by the native game. */
    public static void purchase(String productId) {
        // Uses the instance that the activity holds; if the activity has not set it, the next call
        // on it throws a NullPointerException.
        final InApps inApps = WorldWarDefenseActivity.inapp;
        // Example: "com.stereo7games.wwd.pro_30" is queried as SUBS and "gold" as INAPP.
        String type = productId.equals(SUBSCRIPTION_ID) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId)).setType(type).build();
        inApps.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A null list ends the call with no flow; an empty list also launches nothing,
                // because the loop never runs.
                if (list == null) {
                    return;
                }
                for (SkuDetails details : list) {
                    // The details are stored before launching, so onPurchasesUpdated can find the
                    // price when the purchase comes back.
                    inApps.skuDetails.put(details.getSku(), details);
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                    inApps.billingClient.launchBillingFlow(inApps.activity, flowParams);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed flows, and a null list, are dropped without any report.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases and purchases whose signature does not verify are skipped.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !isSignatureValid(purchase.getOriginalJson(), purchase.getSignature())) {
                continue;
            }
            for (String productId : purchase.getSkus()) {
                // A product never queried through purchase has no details here and is not
                // reported.
                SkuDetails details = skuDetails.get(productId);
                if (details != null) {
                    // The price in micros becomes units: 990000 / 1e6 gives 0.99.
                    WorldWarDefenseActivity.instance.onPurchased(purchase, productId,
                            details.getPriceAmountMicros() / 1e6, details.getPriceCurrencyCode());
                }
            }
        }
    }

    /** The licence key is a Base64 X.509 RSA public key. */
    private boolean isSignatureValid(String signedData, String signature) {
        try {
            // The key is decoded and parsed on every call; a licence key that is not valid Base64
            // throws IllegalArgumentException, which the catch below turns into false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            // Returns false when the signature does not match; malformed Base64 or key data also
            // ends as false through the catch.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
