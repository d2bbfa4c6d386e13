package com.adjust.sdk;

import android.content.Context;

/** Stand-in for the Adjust SDK's config. */
public class AdjustConfig {

    public static final String AD_REVENUE_APPLOVIN_MAX = "applovin_max_sdk";

    public final String appToken;
    public final String environment;
    public LogLevel logLevel;

    /**
     * Ignores the context and validates nothing, unlike Adjust's config.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
