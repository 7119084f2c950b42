package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers.
public class GrayscaleUpdateManager {

    public GrayscaleUpdateManager(android.support.v4.app.FragmentActivity arg0, boolean arg1, com.iflytek.elpmobile.framework.ui.update.OnUpdateListener arg2, boolean arg3) {
    }

    public GrayscaleUpdateManager() {
    }
}
