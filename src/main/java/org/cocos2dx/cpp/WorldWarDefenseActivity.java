/*
 * Main game activity: it starts the purchase, ads, play services, Firebase, Facebook, AppsFlyer
 * and Adjust SDKs once in onCreate, forwards lifecycle calls and activity results to them, and
 * records in preferences whether the app is in the foreground. Other code reaches the activity
 * through the static instance field. A finished purchase goes to onPurchased, which has the
 * callable function verifyproduct check the purchase token. Only a confirmed, non-test purchase
 * has its revenue logged to AppsFlyer and Adjust.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.stereo7games.wwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.cocos2dx.cpp.playservices.Playservices;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class WorldWarDefenseActivity extends Cocos2dxActivity {
	
	public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
	public static final String inappsLicenseKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * Name of the preferences file that saveAppInForegroundState writes.
	 */
	public static final String PREFS_NAME = "com.stereo7games.wwd";
	
    /**
     * Assigned on every onCreate, including a non-root launch that then finishes at once, so it
     * refers to the most recently created activity.
     */
    public static WorldWarDefenseActivity instance;
    AdsAppLovinMax ads;
    Playservices playservices;
    /**
     * Static, so a root onCreate replaces it with a new InApps object.
     */
    public static InApps inapp;
    /**
     * Null until a root onCreate reaches it; verifyProduct dereferences it, so purchases must not
     * be reported before then.
     */
    private FirebaseFunctions mFunctions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the static reference is already valid while the engine's
        // own onCreate runs.
        instance = this;
    	super.setEnableVirtualButton(false);
    	super.onCreate(savedInstanceState);

        // A non-root launch is finished here, so all SDK fields stay null and the keep-screen-on
        // flag below is never added.
        if(!isTaskRoot()){
            finish();
            return;
        }

    	// Only IllegalStateException is caught: SDKs started before the throw stay set up, the
    	// later ones are skipped, and the screen flag below is still added.
    	try {
            inapp = new InApps(this, inappsLicenseKey);
    	    ads = new AdsAppLovinMax();

            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

            playservices = new Playservices(this);

            mFunctions = FirebaseFunctions.getInstance();

            // Turns the attribution result into an install source for Utils; the failure and
            // app-open callbacks do nothing.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Conversion data without an af_status key is ignored entirely.
                    if (conversionData.containsKey("af_status")) {
                        String status = (String) conversionData.get("af_status");
                        boolean isFirstInstall = true;
                        if (conversionData.containsKey("is_first_launch")) {
                            // Stays true when the key is absent; the cast expects the value to be
                            // a Boolean.
                            isFirstInstall = (Boolean) conversionData.get("is_first_launch");
                        }

                        // A null status counts as organic; otherwise it is lowercased, so
                        // "Organic" gives "organic" with isOrganic true, and "Non-organic" gives
                        // "non-organic" with isOrganic false.
                        String installType = status != null ? status.toLowerCase() : "organic";
                        boolean isOrganic = installType.equals("organic");
                        Utils.setInstallSource(installType, isOrganic, isFirstInstall);
                    }
                }

                @Override
                public void onConversionDataFail(String s) {

                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {

                }

                @Override
                public void onAttributionFailure(String s) {

                }
            };

            // init registers the key and the listener, then start begins tracking, so the two
            // calls keep this order.
            AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, WorldWarDefenseActivity.this);
            AppsFlyerLib.getInstance().start(WorldWarDefenseActivity.this);

            String appToken = "YOUR_ADJUST_APP_TOKEN";
            String environment = "production";

            AdjustConfig config = new AdjustConfig(this, appToken, environment);
            config.setLogLevel(LogLevel.VERBOSE);
    // or AdjustConfig.ENVIRONMENT SANDBOX
            Adjust.onCreate(config);

    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    	}

    	// Outside the try block, so the window stays awake even if an SDK setup step threw.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onDestroy() {
    	// ads is null after a non-root launch or if setup threw before it was created, hence the
    	// check.
    	if (ads != null) {
    		ads.onDestroy();
    	}
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // The flag is written before super.onPause here and after super.onResume below, so it is
        // false whenever the activity is not resumed.
        saveAppInForegroundState(false);
    	if (ads != null) {
    	    ads.onPause();
    	}
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onResume(){
    	super.onResume();
    	if (ads != null) {
    		ads.onResume();
    	}
        saveAppInForegroundState(true);
        Adjust.onResume();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Keeps the screen on through the engine's helper, in addition to the window flag set in
    	// onCreate.
    	super.setKeepScreenOn(true);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Null after a non-root launch or a failed setup; the result still reaches super either
        // way.
        if (playservices != null) {
            playservices.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * clear() removes every other key in this preferences file, so after each pause or resume the
     * file holds only the foreground flag; apply() writes it asynchronously.
     */
    protected void saveAppInForegroundState(boolean isInForeground) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putBoolean(getString(R.string.app_in_foreground), isInForeground);
        editor.apply();
    }

    /**
     * Verification runs asynchronously; the listener logs revenue only when the returned task
     * succeeds with true, and silently drops unverified, test or failed purchases.
     */
    public void onPurchased(Purchase purchase, String productId, Double totalPrice, String currencyCode) {
        Task<Boolean> task = verifyProduct(purchase, productId);

        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                boolean is_valid = false;
                // A failed task (call error, or an exception thrown in the continuation) leaves
                // is_valid false.
                if (task.isSuccessful()) {
                    is_valid = task.getResult();
                }

                if (is_valid) {
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    // The product id is sent as both content type and content id.
                    eventValues.put(AFInAppEventParameterName.REVENUE, totalPrice);
                    eventValues.put(AFInAppEventParameterName.CONTENT_TYPE,productId);
                    eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
                    eventValues.put(AFInAppEventParameterName.CURRENCY,currencyCode);

                    AppsFlyerLib.getInstance().logEvent(WorldWarDefenseActivity.instance, AFInAppEventType.PURCHASE, eventValues);

                    // The same verified purchase goes to Adjust with its revenue, currency and the
                    // store order id.
                    AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                    adjustEvent.setRevenue(totalPrice, currencyCode);
                    adjustEvent.setOrderId(purchase.getOrderId());
                    Adjust.trackEvent(adjustEvent);
                }
            }
        });
    }

    /**
     * Sends {"package_name": ..., key: [{"sku_id": id, "purchase_token": token}]}, where key is
     * "products" or "subscriptions", and resolves to true only for a non-test purchase that the
     * function reports with status 200.
     */
    private Task<Boolean> verifyProduct(Purchase purchase, String id) {
        // Create the arguments to the callable function.

        String productKey = "products";
        // This single product id is sent under "subscriptions"; every other id goes under
        // "products".
        if (id.equals("com.stereo7games.wwd.pro_30")) {
            productKey = "subscriptions";
        }

        Map<String, Object> data = new HashMap<>();

        ArrayList<Object> productData = new ArrayList<>();
        Map<String, Object> product = new HashMap<String, Object>();

        product.put("sku_id", id);
        product.put("purchase_token", purchase.getPurchaseToken());
        productData.add(product);

        data.put("package_name", "com.stereo7games.wwd");
        data.put(productKey, productData);

        // The map and the nested list with its product map are converted to JSON for the call.
        JSONObject json = new JSONObject(data);

        /* Handles the result and failures. */
        return mFunctions.getHttpsCallable("verifyproduct").call(json)
                .continueWith(new Continuation<HttpsCallableResult, Boolean>() {
                    @Override
                    public Boolean then(Task<HttpsCallableResult> task) throws Exception {
                        try {
                            // The result is expected to be a list of maps, and only its first row
                            // is read; requireNonNull turns null data into a NullPointerException,
                            // which is caught below.
                            ArrayList<Map<String, Object>> rows = (ArrayList<Map<String, Object>>) Objects.requireNonNull(task.getResult().getData());
                            Map<String, Object> row = rows.get(0);
                            // Unboxing a missing status, or a missing test_purchase below, also
                            // throws NullPointerException and so yields false.
                            int stat = (Integer)row.get("status");
                            boolean is_valid = false;
                            if(stat == 200) {
                                is_valid = true;
                            }

                            boolean is_test_transaction = (Boolean) row.get("test_purchase");

                            // Example: status 200 with test_purchase false gives true; status 200
                            // with test_purchase true gives false, as does any other status.
                            if (is_valid && !is_test_transaction) {
                                return true;
                            } else {
                                return false;
                            }
                        } catch (NullPointerException e) {
                            // Only NullPointerException becomes false; an empty list or a wrong
                            // type throws out of then, which fails the returned task, and
                            // onPurchased treats that as invalid.
                            return false;
                        }
                    }
                });
    }

}
