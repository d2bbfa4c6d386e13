package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK: keeps the dev key, the conversion listener and every logged
 * event. Its start reports an install with no campaign behind it (organic, first launch).
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public String devKey;
    public AppsFlyerConversionListener listener;
    public boolean started;
    public final List<String> eventNames = new ArrayList<>();
    public final List<Map<String, Object>> eventValues = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        started = true;
        if (listener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionData.put("is_first_launch", true);
            listener.onConversionDataSuccess(conversionData);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        eventNames.add(eventName);
        eventValues.add(values);
    }
}
