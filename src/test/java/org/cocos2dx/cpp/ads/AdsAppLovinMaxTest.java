/*
 * Robolectric tests for AdsAppLovinMax, the bridge between the native game and AppLovin MAX ads.
 * Each test launches the activity, calls the static ad methods, and checks the callbacks recorded
 * by NativeGame and the ad revenues sent to Adjust. The full-screen ads here load and show at
 * once, so each call's callbacks are recorded by the time it returns. The noFill flag makes loads
 * fail, so the retry after a delay can be timed on the main looper.
 */
package org.cocos2dx.cpp.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.cpp.NativeGame;
import org.cocos2dx.cpp.WorldWarDefenseActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAppLovinMaxTest {

    @Before
    public void launch() {
        // noFill is static and would leak between tests, so each test starts with loads that fill.
        MaxInterstitialAd.noFill = false;
        Adjust.adRevenues.clear();
        Robolectric.buildActivity(WorldWarDefenseActivity.class).setup();
        // Clears the calls made during launch so each test sees only its own.
        NativeGame.calls.clear();
    }

    @Test
    public void nativeGameShowsRewardedAndInterstitialAds() {
        AdsAppLovinMax.init();
        assertTrue(AdsAppLovinMax.isRewardedLoaded());
        assertTrue(AdsAppLovinMax.isInterstitialLoaded());
        // Only the rewarded load is told to the game; the interstitial load makes no call.
        assertEquals(List.of("onRewardedLoaded"), NativeGame.calls);

        NativeGame.calls.clear();
        AdsAppLovinMax.showRewarded();
        // Showing plays opened, reward and closed, then the ad loads again, which gives a second
        // onRewardedLoaded.
        assertEquals(List.of("onRewardedOpened", "onRewardedReward", "onRewardedClosed", "onRewardedLoaded"),
                NativeGame.calls);

        NativeGame.calls.clear();
        AdsAppLovinMax.showInterstitial();
        assertEquals(List.of("onInterstitialStarted"), NativeGame.calls);
        // The interstitial also reloads after it closes, so it is ready again even though no load
        // call reaches the game.
        assertTrue(AdsAppLovinMax.isInterstitialLoaded());

        // Each shown ad paid revenue, rewarded first and interstitial second, and its unit,
        // network and placement went to Adjust.
        AdjustAdRevenue revenue = Adjust.adRevenues.get(0);
        assertEquals(AdjustConfig.AD_REVENUE_APPLOVIN_MAX, revenue.source);
        assertEquals("USD", revenue.currency);
        assertEquals("YOUR_APPLOVIN_REWARDED_AD_UNIT_ID", revenue.unit);
        assertEquals("StandInNetwork", revenue.network);
        assertEquals("default", revenue.placement);
        assertEquals("YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID", Adjust.adRevenues.get(1).unit);

        NativeGame.calls.clear();
        AdsAppLovinMax.loadRewarded();
        assertEquals(List.of("onRewardedLoaded"), NativeGame.calls);
        AdsAppLovinMax.debugView();
        assertTrue(AppLovinSdk.getInstance(null).mediationDebuggerShown);
    }

    @Test
    public void failedLoadIsToldAndTriedAgainAfterTwoSeconds() {
        MaxInterstitialAd.noFill = true;
        AdsAppLovinMax.init();
        AdsAppLovinMax.showRewarded();
        AdsAppLovinMax.showInterstitial();
        // With no fill, both loads in init fail, interstitial first; the shows then do nothing
        // because neither ad is ready.
        assertEquals(List.of("onInterstitialLoadedFailed", "onRewardedLoadedFailed"), NativeGame.calls);
        assertFalse(AdsAppLovinMax.isRewardedLoaded());

        MaxInterstitialAd.noFill = false;
        NativeGame.calls.clear();
        // At 1999 ms nothing has retried yet; the retry lands at exactly 2000 ms and reloads both
        // ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(NativeGame.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("onRewardedLoaded"), NativeGame.calls);
        assertTrue(AdsAppLovinMax.isInterstitialLoaded());
    }
}
