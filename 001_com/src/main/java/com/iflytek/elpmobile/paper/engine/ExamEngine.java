package com.iflytek.elpmobile.paper.engine;

import android.content.Context;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;

/**
 * The exam-report screens' name for the module engine; managers come from AppEngine.
 */
public final class ExamEngine {

    private static final ExamEngine INSTANCE = new ExamEngine();

    private ExamEngine() {
    }

    public static ExamEngine getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppEngine.getInstance().getAppContext();
    }

    public FrameworkManager getManager(byte type) {
        return AppEngine.getInstance().getManager(type);
    }

    public NetworkManager getNetworkManager() {
        return AppEngine.getInstance().getNetworkManager();
    }

    public NetworkManager getRequestHelper() {
        return getNetworkManager();
    }

    public NetworkManager getRequestManager() {
        return getNetworkManager();
    }

    public NetworkManager getExamReportManager() {
        return getNetworkManager();
    }

    public NetworkManager getShareManager() {
        return getNetworkManager();
    }
}
