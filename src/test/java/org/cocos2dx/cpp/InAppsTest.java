/*
 * Robolectric tests that drive InApps.purchase against the billing client. Setup clears the store
 * and the recorded cloud-function calls, then launches the activity so that it creates its InApps.
 * It then stocks the store with a subscription and a one-time product. Each test idles the main
 * looper and checks the recorded queries, the launched flows and whether any verification call was
 * made.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.functions.FirebaseFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppsTest {

    private BillingClient store;

    @Before
    public void launch() throws Exception {
        // The store lists are static, so they are cleared before each test to keep earlier tests'
        // products and purchases out.
        BillingClient.products.clear();
        BillingClient.purchases.clear();
        FirebaseFunctions.getInstance().calledNames.clear();
        Robolectric.buildActivity(WorldWarDefenseActivity.class).setup();
        store = WorldWarDefenseActivity.inapp.billingClient;
        BillingClient.products.add(new SkuDetails("{\"productId\": \"com.stereo7games.wwd.pro_30\", "
                + "\"price_amount_micros\": 4990000, \"price_currency_code\": \"USD\"}"));
        BillingClient.products.add(new SkuDetails("{\"productId\": \"gold\", "
                + "\"price_amount_micros\": 990000, \"price_currency_code\": \"USD\"}"));
    }

    @Test
    public void purchaseAsksForTheProductAndLaunchesItsFlow() {
        InApps.purchase("com.stereo7games.wwd.pro_30");
        // "unknown" is not in the store, so its query returns no details and launches no flow;
        // that is why exactly one flow is expected.
        InApps.purchase("unknown");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BillingClient.SkuType.SUBS, store.queries.get(0).type);
        assertEquals(BillingClient.SkuType.INAPP, store.queries.get(1).type);
        assertEquals(1, store.flows.size());
        assertEquals("com.stereo7games.wwd.pro_30", store.flows.get(0).skuDetails.getSku());
        // The flow was cancelled: there is nothing to verify.
        assertTrue(FirebaseFunctions.getInstance().calledNames.isEmpty());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsNotHandedOn() throws Exception {
        // purchaseState 0 makes this a purchased item, but the signature does not verify against
        // the licence key, so isSignatureValid returns false and onPurchased is never reached.
        BillingClient.purchases.add(new Purchase("{\"orderId\": \"GPA.2\", \"productId\": \"gold\", "
                + "\"purchaseToken\": \"token2\", \"purchaseState\": 0}", "c2lnbmF0dXJl"));

        InApps.purchase("gold");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("gold", store.flows.get(0).skuDetails.getSku());
        assertTrue(FirebaseFunctions.getInstance().calledNames.isEmpty());
    }
}
