/*
 * Only records each setting in a public field; Facebook's SDK acts on them.
 */
package com.facebook;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's settings: keeps what is set. */
public class FacebookSdk {

    public static boolean advertiserIDCollectionEnabled;
    public static boolean autoLogAppEventsEnabled = true;
    public static boolean debugEnabled;
    public static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static void setAdvertiserIDCollectionEnabled(boolean value) {
        advertiserIDCollectionEnabled = value;
    }

    public static void setAutoLogAppEventsEnabled(boolean value) {
        autoLogAppEventsEnabled = value;
    }

    public static void setIsDebugEnabled(boolean value) {
        debugEnabled = value;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
