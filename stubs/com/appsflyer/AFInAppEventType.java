package com.appsflyer;

/** Stand-in for AppsFlyer's event names. */
public class AFInAppEventType {

    public static final String PURCHASE = "af_purchase";
}
