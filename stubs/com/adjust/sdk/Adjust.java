package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Adjust SDK: keeps its config, whether the app is paused, and every event. */
public class Adjust {

    public static AdjustConfig config;
    public static boolean paused;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
    }
}
