/*
 * Wraps the IronSource SDK so native game code can load and show rewarded videos and interstitials
 * and be told what happened. init must run first: it stores the activity and app key, registers
 * both listeners, and starts the first loads only once the SDK reports initialization complete.
 * After that, the listeners keep ads stocked by reloading after a close or a show failure, and
 * after a load failure with a two-second delay. Selected events are passed to native code through
 * the static native methods at the bottom.
 */
package org.cocos2dx.cpp.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;
import com.stereo7games.wwd.R;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.WorldWarDefenseActivity;

public class AdsMediation {
    /**
     * Set only by init; showRewarded, onPause and onResume all use it, so they need init to have
     * run first.
     */
    private static Activity activity;
    private static String appKey;

    public static void init() {
        activity = WorldWarDefenseActivity.instance;
        appKey = activity.getString(R.string.ironsource_appkey);
        // Both listeners are registered before IronSource.init, so they are already in place when
        // the completion callback starts the first loads.
        createRewardedAd();
        createInterstitialAd();
        IronSource.init(activity, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                IronSource.loadRewardedVideo();
                IronSource.loadInterstitial();
            }
        });
    }

    private static void createRewardedAd() {
        // In manual-load mode a video loads only when loadRewardedVideo is called, so the close,
        // show-failure and load-failure handlers each request the next one.
        IronSource.setManualLoadRewardedVideo(new RewardedVideoManualListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                onRewardedClosed();
                IronSource.loadRewardedVideo();
            }

            @Override
            public void onRewardedVideoAdStarted() {
                // The native "opened" notice comes from the ad starting, not from
                // onRewardedVideoAdOpened, which does nothing.
                onRewardedOpened();
            }

            @Override
            public void onRewardedVideoAdEnded() {
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // This is the only path that grants the reward to native code; closing the ad
                // alone grants nothing.
                onRewardedReward();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                IronSource.loadRewardedVideo();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
            }

            @Override
            public void onRewardedVideoAdReady() {
                onRewardedLoaded();
            }

            @Override
            public void onRewardedVideoAdLoadFailed(IronSourceError ironSourceError) {
                onRewardedLoadedFailed();
                // Two seconds becomes 2000 ms. The no-argument Handler binds to the Looper of the
                // thread delivering this callback, and the retry repeats after every failure with
                // no limit.
                long delay = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.loadRewardedVideo();
                    }
                }, delay);
            }
        });
    }

    private static void createInterstitialAd() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // This uses the same fixed 2000 ms retry as rewarded, but sends no native failure
                // notice here; onInterstitialLoadedFailed is sent only when a show fails.
                long delay = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.loadInterstitial();
                    }
                }, delay);
            }

            @Override
            public void onInterstitialAdOpened() {
                onInterstitialStarted();
            }

            @Override
            public void onInterstitialAdClosed() {
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // Here toString() belongs to the anonymous listener, so the log tag is that
                // object's string.
                Log.d(toString(), "onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                onInterstitialLoadedFailed();
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
    }

    /**
     * Unlike the rest of the class, these are instance methods; they pass activity lifecycle
     * events to the SDK using the activity stored by init.
     */
    public void onPause() {
        IronSource.onPause(activity);
    }

    public void onResume() {
        IronSource.onResume(activity);
    }

    public static void showRewarded() {
        // The availability check and the show are posted to the UI thread, so this returns before
        // either runs; if no video is available, nothing is shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    public static void showInterstitial() {
        // Unlike showRewarded, this checks and shows on the caller's thread.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    public static void debugView() {
        // Calls show directly, without the availability check or UI-thread posting that
        // showRewarded uses.
        IronSource.showRewardedVideo();
    }

    public static boolean isRewardedLoaded() {
        return IronSource.isRewardedVideoAvailable();
    }

    public static boolean isInterstitialLoaded() {
        return IronSource.isInterstitialReady();
    }

    public static void loadRewarded() {
        IronSource.loadRewardedVideo();
    }

    /**
     * These are implemented in native code and are called from inside the SDK listener callbacks
     * above.
     */
    private static native void onRewardedLoaded();

    private static native void onRewardedLoadedFailed();

    private static native void onRewardedClosed();

    private static native void onRewardedOpened();

    private static native void onRewardedReward();

    private static native void onInterstitialStarted();

    private static native void onInterstitialLoadedFailed();
}
