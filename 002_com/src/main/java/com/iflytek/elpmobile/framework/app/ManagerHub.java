/*
 * Lazily created singleton that hands out one manager per type code from a SparseArray: code 0
 * gives the ActivityStack, code 1 the NetworkManager. Managers are built on first request and kept
 * for later calls. setContext must be called before the first getNetworkManager, because the
 * NetworkManager is built once with whatever context is held then. clearSession ties the pieces
 * together: it optionally clears the user, cancels network requests and finishes all activities.
 */
package com.iflytek.elpmobile.framework.app;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.manager.ManagerType;
import com.iflytek.elpmobile.framework.manager.NetworkManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkClient;

/**
 * 管理器池
 */
public final class ManagerHub {

    /**
     * volatile lets double-checked locking in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ManagerHub instance;
    private Context context;

    public static ManagerHub getInstance() {
        if(instance == null) {
            synchronized (ManagerHub.class) {
                if(instance == null) {
                    instance = new ManagerHub();
                }
            }
        }

        return instance;
    }

    private SparseArray<ManagerType> managers = null;

    /**
     * The constructor is public, so an object made with new has its own managers and context,
     * apart from the one getInstance returns.
     */
    public ManagerHub() {
        managers = new SparseArray<ManagerType>();
    }

    /**
     * 取得manager,没有就新建
     */
    private ManagerType getManager(final byte type) {
        // Types 0 and 1 are built here (NetworkManager with the context that setContext gave); for
        // any other type the stored value, or null, is returned and kept.
        ManagerType manager;
        // The byte type is widened to an int key, so 0 and 1 map to keys 0 and 1.
        manager = managers.get(type);
        if (manager == null) {
            switch (type) {
                case 0:
                    manager = new ActivityStack();
                    break;
                case 1:
                    manager = new NetworkManager(context);
                    break;
            }
            managers.put(type, manager);
        }
        return manager;
    }

    /**
     * 取得网络管理
     */
    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    /**
     * 取得Activity Manager
     */
    public ActivityStack getAppManager() {
        return (ActivityStack) getManager((byte) 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 注销
     */
    public void logout() {
        // Passes false, so the stored token, user id and cached user info survive logout; only
        // requests and activities are cleared.
        clearSession(false);
    }

    /**
     * With isImmediately true, the user's data is wiped first. Network requests are then cancelled
     * with the user reason before activities are finished. System.gc only asks the runtime to
     * collect.
     */
    public void clearSession(boolean isImmediately) {
        //用户的清理
        if (isImmediately) {
            UserManager.getInstance().clearUserInfo();
        }
        //网络的清理
        NetworkClient.getInstance().cancel(false, CancelReason.CANCEL_REASON_USER);
        getAppManager().finishAll();
        System.gc();

    }
}
