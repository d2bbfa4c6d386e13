package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for an AppLovin MAX full-screen ad, which is its own filled ad: a load fills it unless a
 * test took the network's fill away; showing it plays its callbacks.
 */
public class MaxInterstitialAd implements MaxAd {

    public static boolean noFill;

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Calls back before returning, whereas MAX loads asynchronously.
     */
    public void loadAd() {
        ready = !noFill;
        if (ready) {
            listener.onAdLoaded(this);
        } else {
            listener.onAdLoadFailed(adUnitId, new MaxError() {});
        }
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdDisplayed(this);
        revenueListener.onAdRevenuePaid(this);
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
            rewardedListener.onRewardedVideoStarted(this);
            rewardedListener.onUserRewarded(this, new MaxReward() {});
            rewardedListener.onRewardedVideoCompleted(this);
        }
        listener.onAdHidden(this);
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Fixed here; MAX gives the serving network.
     */
    @Override
    public String getNetworkName() {
        return "StandInNetwork";
    }

    @Override
    public String getPlacement() {
        return "default";
    }

    /**
     * Fixed at 0.05; MAX reports the ad's actual revenue.
     */
    @Override
    public double getRevenue() {
        return 0.05;
    }
}
