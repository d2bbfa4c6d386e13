/*
 * Drives AppLovin MAX interstitial and rewarded ads through static methods and reports their
 * events to native game code through the native methods at the end. init reads the ad unit ids via
 * the activity's static instance and starts the SDK; only in the SDK's completion callback are
 * both ads created and loaded, so the static ad fields stay null until then. Each ad loads again
 * after it is hidden or fails to display, retries a failed load two seconds later, and reports
 * paid ad revenue to Adjust.
 */
package org.cocos2dx.cpp.ads;

import android.app.Activity;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.stereo7games.wwd.R;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.WorldWarDefenseActivity;

public class AdsAppLovinMax {

    /**
     * Set by init; serves as the SDK context and as the thread target in showRewarded.
     */
    private static Activity app; 
	
    private static String interstitialAdUnit;
    private static String rewardedAdUnit;

    private static MaxRewardedAd rewardedAd;
    private static MaxInterstitialAd interstitialAd;

	/**
	 * Must run after WorldWarDefenseActivity.instance is set, otherwise the getString calls throw
	 * NullPointerException.
	 */
	public static void init() {

        app = WorldWarDefenseActivity.instance;

        interstitialAdUnit = WorldWarDefenseActivity.instance.getString(R.string.applovin_interstitial);
        rewardedAdUnit = WorldWarDefenseActivity.instance.getString(R.string.applovin_rewarded);

        // Registers this device id as a test device with the Facebook ads SDK.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // The mediation provider is set before initializeSdk, so the SDK starts in MAX mode.
        AppLovinSdk.getInstance(app).setMediationProvider("max");
        AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Both ads are created only here, after the SDK is ready, so the methods that use
                // them depend on this callback having run.
                createInterstitialAd();
                createRewardedAd();
            }
        });
	}

	private static void createInterstitialAd(){

        // A new interstitial object is created each time this runs, and the listeners below are
        // attached to it.
        interstitialAd = new MaxInterstitialAd(interstitialAdUnit, app);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue is reported in "USD" together with the network, ad unit and placement of
                // the paid ad.
                AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
                adRevenue.setRevenue(ad.getRevenue(), "USD");
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adRevenue);
                }
            });
        interstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

                // The engine is told when the interstitial appears; hiding it sends no native
                // callback.
                onInterstitialStarted();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Starts loading the next interstitial as soon as this one closes, so one is ready
                // for the next show.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The engine is told about every failed load, including each failed retry.
                onInterstitialLoadedFailed();

                // Two seconds is 2000 ms; new Handler() binds to the looper of the thread
                // delivering this callback, and the retry runs there, repeating on each failure
                // until a load succeeds.
                long retryDelay = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, retryDelay);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                interstitialAd.loadAd();
            }
        });

        interstitialAd.loadAd();
	}
	private static void createRewardedAd() {

        // The SDK's getInstance returns the rewarded ad object for this ad unit.
        rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnit, app);
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
                adRevenue.setRevenue(ad.getRevenue(), "USD");
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adRevenue);
            }
        });

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                // The engine hears about the opening when the video starts, not when the ad is
                // displayed.
                onRewardedOpened();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The reward is signalled on this callback only; video completion alone sends
                // nothing.
                onRewardedReward();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {

                // Unlike the interstitial, a finished rewarded load is reported to the engine.
                onRewardedLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

                onRewardedLoadedFailed();

                long retryDelay = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, retryDelay);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The engine is told about the close before the next ad starts loading.
                onRewardedClosed();
                rewardedAd.loadAd();

            }
        });

        rewardedAd.loadAd();
    }

	public static boolean isRewardedLoaded() {

        // False before the SDK callback has created the ad, otherwise whatever the SDK reports as
        // ready.
        return rewardedAd != null ? rewardedAd.isReady() : false;
    }

	public static boolean isInterstitialLoaded() {
	    
	    return interstitialAd != null ? interstitialAd.isReady() : false;
	}

    public static void loadRewarded() {
        // Throws NullPointerException if called before the SDK init callback has created the ad.
        rewardedAd.loadAd();
    }
	
	public static void showRewarded() {

		// The readiness check and the show both run on the UI thread; if the ad is not ready
		// nothing is shown and the engine gets no callback.
		app.runOnUiThread(new Runnable() {
            public void run() {
                
                if (rewardedAd.isReady()) {
            		rewardedAd.showAd();
            	}
                
            }
        });
	}
	
	public static void showInterstitial() {
    	// Unlike showRewarded, this runs on the caller's thread; it does nothing when no ad is
    	// ready and throws if the ad was never created.
    	if (interstitialAd.isReady()) {
            interstitialAd.showAd();
    	}
	}

    public void onPause() {

    }

    public void onResume() {
    }

    public void onDestroy() {

    }
    
    public static void debugView() {
        
	    // Opens the SDK's mediation debugger screen for the stored activity.
	    AppLovinSdk.getInstance(app).showMediationDebugger();
	}
	
	/**
	 * Implemented in the native game library and called only from the SDK listeners above.
	 */
	private static native void onRewardedOpened();
	private static native void onRewardedClosed();
	private static native void onRewardedReward();
	private static native void onRewardedLoaded();
	private static native void onRewardedLoadedFailed();
	
	private static native void onInterstitialStarted();
	private static native void onInterstitialLoadedFailed();
	
}
