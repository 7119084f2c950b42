package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers.
public class GrayscaleUpdateManager {

    public GrayscaleUpdateManager(android.support.v4.app.FragmentActivity arg0, boolean arg1, com.iflytek.elpmobile.framework.ui.update.OnUpdateListener arg2, boolean arg3) {
    }

    public GrayscaleUpdateManager() {
    }

    public void onPostChoiced(boolean isNeedUpdate) {
    }

    public void onHasNew(com.iflytek.elpmobile.framework.ui.update.UpdateInfo info) {
    }

    public void onFailed(String msg) {
    }

    public void onAlreadyNew() {
    }

    public void onCancelChoiced() {
    }

    public void onIgnoreChoiced() {
    }

    public static Object handleUpdateInfo(com.okhttplib.HttpInfo arg0, boolean arg1) {
        return null;
    }
}
