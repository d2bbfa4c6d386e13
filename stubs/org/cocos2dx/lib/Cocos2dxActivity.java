package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which hosts the native game's view. It keeps what
 * the game's activity sets on it.
 */
public class Cocos2dxActivity extends Activity {

    public boolean enableVirtualButton = true;
    public boolean keepScreenOn;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    public void setKeepScreenOn(boolean value) {
        keepScreenOn = value;
    }
}
