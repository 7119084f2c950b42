package com.iflytek.elpmobile.paper.engine;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;

/**
 * Holder of the paper module's managers, built lazily per type and kept for reuse:
 * 0 the framework's message dispatcher, 1 the module's NetworkManager, 2 its DBManager.
 * PaperPlugin sets the application context before any manager is built.
 */
public final class AppEngine {

    public static final String TAG = "AppEngine";

    private static volatile AppEngine instance;

    private final SparseArray<FrameworkManager> managers = new SparseArray<FrameworkManager>();

    private Context context;

    private AppEngine() {
    }

    public static AppEngine getInstance() {
        if (instance == null) {
            synchronized (AppEngine.class) {
                if (instance == null) {
                    instance = new AppEngine();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getAppContext() {
        return context;
    }

    public synchronized FrameworkManager getManager(byte type) {
        FrameworkManager manager = managers.get(type);
        if (manager == null) {
            switch (type) {
                case 0:
                    manager = ManagerRegistry.getInstance().getDefaultManager();
                    break;
                case 1:
                    manager = new NetworkManager(context);
                    break;
                case 2:
                    manager = new DBManager(context);
                    break;
                default:
                    break;
            }
            if (manager != null) {
                managers.put(type, manager);
            }
        }
        return manager;
    }

    public FrameworkManager getMessageDispatcher(byte type) {
        return getManager(type);
    }

    public MessageDispatcher getCoreManager() {
        return (MessageDispatcher) getManager((byte) 0);
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    /** The study, video and API-test requests of this module go through the same NetworkManager. */
    public NetworkManager getStudyApiManager() {
        return getNetworkManager();
    }

    public NetworkManager getVideoService() {
        return getNetworkManager();
    }

    public DBManager getDbManager() {
        return (DBManager) getManager((byte) 2);
    }
}
