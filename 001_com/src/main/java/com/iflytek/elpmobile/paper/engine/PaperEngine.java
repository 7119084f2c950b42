package com.iflytek.elpmobile.paper.engine;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;

/**
 * The learning-centre screens' name for the module engine: every manager comes from AppEngine, so
 * both names share one set of managers. The request getters all hand out the module's
 * NetworkManager, the message getters the framework's dispatcher.
 */
public final class PaperEngine {

    private static final PaperEngine INSTANCE = new PaperEngine();

    private PaperEngine() {
    }

    public static PaperEngine getInstance() {
        return INSTANCE;
    }

    public FrameworkManager getManager(byte type) {
        return AppEngine.getInstance().getManager(type);
    }

    public NetworkManager getNetworkManager() {
        return AppEngine.getInstance().getNetworkManager();
    }

    public NetworkManager getRequestManager() {
        return getNetworkManager();
    }

    public NetworkManager getRequestHelper() {
        return getNetworkManager();
    }

    public NetworkManager getNetworkHelper() {
        return getNetworkManager();
    }

    public NetworkManager getNetworkApi() {
        return getNetworkManager();
    }

    public NetworkManager getLearningCenterApi() {
        return getNetworkManager();
    }

    public NetworkManager getHttpCallbacks() {
        return getNetworkManager();
    }

    public NetworkManager getPaperManager() {
        return getNetworkManager();
    }

    public NetworkManager getRecommendManager() {
        return getNetworkManager();
    }

    public NetworkManager getAdService() {
        return getNetworkManager();
    }

    public MessageDispatcher getMessageDispatcher() {
        return AppEngine.getInstance().getCoreManager();
    }

    public MessageDispatcher getPlugHub() {
        return getMessageDispatcher();
    }

    public MessageDispatcher getMessageCenter() {
        return getMessageDispatcher();
    }

    public MessageDispatcher getActivityManager() {
        return getMessageDispatcher();
    }
}
