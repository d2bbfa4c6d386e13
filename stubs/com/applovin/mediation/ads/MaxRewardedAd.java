package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for an AppLovin MAX rewarded ad: a full-screen ad whose listener is rewarded. */
public class MaxRewardedAd extends MaxInterstitialAd {

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }
}
