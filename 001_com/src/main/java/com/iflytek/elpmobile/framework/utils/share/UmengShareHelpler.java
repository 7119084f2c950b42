package com.iflytek.elpmobile.framework.utils.share;

// Written from its callers.
public class UmengShareHelpler {

    public UmengShareHelpler(android.app.Activity arg0) {
    }

    public UmengShareHelpler() {
    }

    public static class ShareCallBack {
    }

    public static class ShareType {
    }

    public static class ShareCancelListener {
    }

    public static class ShareResultListener {
    }

    public static class ShareListener {
    }

    public static final Object ShareType = null;

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }

    public void applyShareParams(com.iflytek.elpmobile.framework.utils.share.ShareParams arg0) {
    }
}
