/*
 * Robolectric tests for the game activity. Each test builds and sets up the activity, then checks
 * what it handed to the billing, Facebook, AppsFlyer, Adjust and sign-in SDKs, the native game
 * calls recorded by NativeGame, the shared preferences and the window flags. Setup resets every
 * static recorder the tests read, because that state outlives a single activity. The purchase
 * tests queue answers for the "verifyproduct" function and feed onPurchased a purchase. They then
 * idle the main looper so the verification callback runs before the assertions.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WorldWarDefenseActivityTest {

    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
    private final FirebaseFunctions functions = FirebaseFunctions.getInstance();

    @Before
    public void resetStandIns() {
        // inapp is static; it is nulled so the not-task-root test can see that launching created
        // no new InApps.
        WorldWarDefenseActivity.inapp = null;
        Adjust.config = null;
        Adjust.events.clear();
        FacebookSdk.loggingBehaviors.clear();
        appsFlyer.started = false;
        appsFlyer.eventNames.clear();
        appsFlyer.eventValues.clear();
        functions.answers.clear();
        functions.calledData.clear();
        NativeGame.calls.clear();
    }

    private static WorldWarDefenseActivity launch() {
        return Robolectric.buildActivity(WorldWarDefenseActivity.class).setup().get();
    }

    @Test
    public void launchSetsUpEverySdk() {
        WorldWarDefenseActivity activity = launch();

        // connected is set by startConnection, which shows the InApps constructor ran.
        assertTrue(WorldWarDefenseActivity.inapp.billingClient.connected);
        assertNotNull(activity.ads);
        assertTrue(FacebookSdk.advertiserIDCollectionEnabled);
        assertFalse(FacebookSdk.autoLogAppEventsEnabled);
        assertTrue(FacebookSdk.debugEnabled);
        assertTrue(FacebookSdk.loggingBehaviors.contains(LoggingBehavior.APP_EVENTS));
        // The first activity started for a result is the Google sign-in intent that Playservices
        // launches.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(WorldWarDefenseActivity.AF_DEV_KEY, appsFlyer.devKey);
        assertTrue(appsFlyer.started);
        assertEquals("YOUR_ADJUST_APP_TOKEN", Adjust.config.appToken);
        assertEquals("production", Adjust.config.environment);
        assertEquals(LogLevel.VERBOSE, Adjust.config.logLevel);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void launchThatIsNotTaskRootSetsUpNothing() {
        ActivityController<WorldWarDefenseActivity> controller = Robolectric.buildActivity(WorldWarDefenseActivity.class);
        // Marking the activity as not the task root makes it finish early. The asserts then check
        // that no SDK was set up, and that onActivityResult does not throw while there is no
        // Playservices.
        shadowOf(controller.get()).setIsTaskRoot(false);
        WorldWarDefenseActivity activity = controller.setup().get();

        assertTrue(activity.isFinishing());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertNull(WorldWarDefenseActivity.inapp);
        assertNull(activity.ads);
        assertNull(activity.playservices);
        assertNull(Adjust.config);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void pauseAndResumeWriteOnlyTheForegroundFlag() {
        ActivityController<WorldWarDefenseActivity> controller = Robolectric.buildActivity(WorldWarDefenseActivity.class).setup();
        SharedPreferences prefs = controller.get().getSharedPreferences(WorldWarDefenseActivity.PREFS_NAME, 0);
        // A leftover key shows that each pause or resume rewrites the whole preference file rather
        // than adding one key.
        prefs.edit().putString("left_over", "x").commit();

        controller.pause();
        assertEquals(Map.of("app_in_foreground", false), prefs.getAll());
        assertTrue(Adjust.paused);

        controller.resume();
        assertEquals(Map.of("app_in_foreground", true), prefs.getAll());
        assertFalse(Adjust.paused);
    }

    @Test
    public void launchTellsTheGameItsInstallSource() {
        launch();

        // A launch alone already reports type "organic", with organic true and first install true.
        assertEquals(List.of("setInstallSource organic true true"), NativeGame.calls);
    }

    @Test
    public void conversionDataGivesTypeOrganicAndFirstInstall() {
        launch();
        NativeGame.calls.clear();
        AppsFlyerConversionListener listener = appsFlyer.listener;

        // af_status is lowercased to give the type and marks the install non-organic.
        // is_first_launch false gives false, and a missing is_first_launch gives true. A map
        // without af_status reports nothing, so only two calls are expected.
        listener.onConversionDataSuccess(Map.of("af_status", "Non-organic", "is_first_launch", false));
        listener.onConversionDataSuccess(Map.of("af_status", "Non-organic"));
        listener.onConversionDataSuccess(Map.of("campaign", "summer"));

        assertEquals(List.of("setInstallSource non-organic false false", "setInstallSource non-organic false true"),
                NativeGame.calls);
    }

    /**
     * Builds one call's answer, a status and a test-purchase flag, in a one-element mutable list.
     */
    private static List<Map<String, Object>> answer(int status, boolean testPurchase) {
        return new ArrayList<>(List.of(Map.of("status", status, "test_purchase", testPurchase)));
    }

    private void purchase(WorldWarDefenseActivity activity, String productId) throws Exception {
        // The purchase JSON has no productId; the id passed to onPurchased is what the activity
        // sends as sku_id.
        Purchase purchase = new Purchase("{\"orderId\": \"GPA.1\", \"purchaseToken\": \"token1\"}", "signature");
        activity.onPurchased(purchase, productId, 0.99, "USD");
        // Idling runs the verification result on the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verifiedPurchaseIsReportedToAppsFlyerAndAdjust() throws Exception {
        WorldWarDefenseActivity activity = launch();
        functions.answers.put("verifyproduct", answer(200, false));

        purchase(activity, "gold");

        // The request body holds the package name and a products array of sku id and purchase
        // token.
        JSONObject sent = (JSONObject) functions.calledData.get(0);
        assertEquals("com.stereo7games.wwd", sent.getString("package_name"));
        JSONObject product = sent.getJSONArray("products").getJSONObject(0);
        assertEquals("gold", product.getString("sku_id"));
        assertEquals("token1", product.getString("purchase_token"));
        assertEquals(List.of(AFInAppEventType.PURCHASE), appsFlyer.eventNames);
        // The 0.99 passed in becomes the revenue, and the product id fills both content type and
        // content id.
        assertEquals(Map.of(AFInAppEventParameterName.REVENUE, 0.99, AFInAppEventParameterName.CONTENT_TYPE, "gold",
                AFInAppEventParameterName.CONTENT_ID, "gold", AFInAppEventParameterName.CURRENCY, "USD"),
                appsFlyer.eventValues.get(0));
        AdjustEvent event = Adjust.events.get(0);
        assertEquals(0.99, event.revenue, 0);
        assertEquals("USD", event.currency);
        assertEquals("GPA.1", event.orderId);
    }

    @Test
    public void unverifiedPurchasesAreNotReported() throws Exception {
        WorldWarDefenseActivity activity = launch();

        // Four cases that must each report nothing: a test purchase (status 200 with test_purchase
        // true), status 400, an empty answer list, and no answer queued at all. The subscription
        // id is sent under "subscriptions" rather than "products".
        functions.answers.put("verifyproduct", answer(200, true));
        purchase(activity, "com.stereo7games.wwd.pro_30");
        assertTrue(((JSONObject) functions.calledData.get(0)).has("subscriptions"));
        functions.answers.put("verifyproduct", answer(400, false));
        purchase(activity, "gold");
        functions.answers.put("verifyproduct", new ArrayList<>());
        purchase(activity, "gold");
        functions.answers.clear();
        purchase(activity, "gold");

        // Each purchase still made its verification call; only the reporting is withheld.
        assertEquals(4, functions.calledData.size());
        assertTrue(appsFlyer.eventNames.isEmpty());
        assertTrue(Adjust.events.isEmpty());
    }

    @Test
    public void signInResultSignsThePlayerIn() {
        WorldWarDefenseActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        // An intent carrying an account represents a successful sign-in.
        Intent withAccount = new Intent().putExtra(GoogleSignInAccount.EXTRA, new GoogleSignInAccount());

        // A sign-in result without an account leaves account null. A result with a request code
        // other than sign-in is ignored even when it carries an account.
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertNull(activity.playservices.account);
        activity.onActivityResult(1, Activity.RESULT_OK, withAccount);
        assertNull(activity.playservices.account);

        shadow.receiveResult(signIn, Activity.RESULT_OK, withAccount);
        assertNotNull(activity.playservices.account);
    }
}
