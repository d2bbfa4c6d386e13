/*
 * Initialises at once, unlike AppLovin's asynchronous start; showing the debugger only sets a
 * flag.
 */
package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK: it initialises at once and keeps what it is told. */
public class AppLovinSdk {

    private static final AppLovinSdk instance = new AppLovinSdk();

    public String mediationProvider;
    public boolean mediationDebuggerShown;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }
}
