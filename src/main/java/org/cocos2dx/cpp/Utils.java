package org.cocos2dx.cpp;

public class Utils {

	/**
	 * Implemented in the native game library: tells the game where the install came from, as
	 * AppsFlyer's conversion data gives it.
	 */
	public static native void setInstallSource(String installType, boolean isOrganic, boolean isFirstInstall);
}
