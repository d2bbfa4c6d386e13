/*
 * Each shadow appends to one static list that nothing here clears, so calls from earlier tests
 * stay in it unless a test clears it first.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game (C++ on Cocos2d-x), which implements the Java side's native
 * methods: Robolectric shadows, registered in robolectric.properties, that record each call.
 */
public class NativeGame {

    /** Each native call in order: its name, then its arguments. */
    public static final List<String> calls = new ArrayList<>();

    @Implements(Utils.class)
    public static class ShadowUtils {

        @Implementation
        protected static void setInstallSource(String installType, boolean isOrganic, boolean isFirstInstall) {
            calls.add("setInstallSource " + installType + " " + isOrganic + " " + isFirstInstall);
        }
    }

    @Implements(AdsAppLovinMax.class)
    public static class ShadowAdsAppLovinMax {

        @Implementation
        protected static void onRewardedOpened() {
            calls.add("onRewardedOpened");
        }

        @Implementation
        protected static void onRewardedClosed() {
            calls.add("onRewardedClosed");
        }

        @Implementation
        protected static void onRewardedReward() {
            calls.add("onRewardedReward");
        }

        @Implementation
        protected static void onRewardedLoaded() {
            calls.add("onRewardedLoaded");
        }

        @Implementation
        protected static void onRewardedLoadedFailed() {
            calls.add("onRewardedLoadedFailed");
        }

        @Implementation
        protected static void onInterstitialStarted() {
            calls.add("onInterstitialStarted");
        }

        @Implementation
        protected static void onInterstitialLoadedFailed() {
            calls.add("onInterstitialLoadedFailed");
        }
    }
}
