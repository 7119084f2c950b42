package com.miderel.sdk;

import android.content.Context;

/**
 * 补丁管理：查询补丁，交给安装回调。本环境没有补丁服务，查询总是以失败结束。
 */
public final class PatchManager {

    private static final PatchManager INSTANCE = new PatchManager();

    private Context context;
    private UpgradeCallback upgradeCallback;
    private PatchListener patchListener;

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public void setUpgradeCallback(Context context, UpgradeCallback callback) {
        this.context = context;
        this.upgradeCallback = callback;
    }

    public void setPatchListener(PatchListener listener) {
        this.patchListener = listener;
    }

    /** 查询补丁：没有补丁服务，报告查询失败 */
    public void checkPatch() {
        PatchListener listener = patchListener;
        if (listener != null) {
            listener.onQueryFailure(new UnsupportedOperationException("patch service not available"));
        }
    }
}
