/*
 * Process-wide singleton that lazily builds and caches managers keyed by a byte code: 0 comes from
 * the registry's default manager, 1 to 3 are constructed on first request, and each typed getter
 * casts the cached object. setContext must come before the first request for codes 1 or 2, because
 * those constructors receive whatever context is stored at that moment.
 */
package com.iflytek.elpmobile.smartlearning;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.manager.SnsApi;

import java.util.HashMap;
import java.util.Map;

public final class AppEngine {

    public static final String APP_ENGINE_NAME = "AppEngine";

    private static volatile AppEngine instance = null;

    private Map<Byte, FrameworkManager> managers = null;

    private Context context;

    public AppEngine() {
        managers = new HashMap<Byte, FrameworkManager>();
    }

    public static synchronized AppEngine getInstance() {
        if (instance == null) {
            synchronized (AppEngine.class) {
                if (instance == null) {
                    instance = new AppEngine();
                }
            }
        }
        return instance;
    }

    /**
     * On a miss the result is stored even when null: an unknown code such as 9 caches null and is
     * looked up again on every call. A null Byte passes the map lookup but throws
     * NullPointerException when the switch unboxes it.
     */
    public FrameworkManager getManager(Byte type) {
        FrameworkManager manager = this.managers.get(type);
        if (manager == null) {
            switch (type) {
                case 0:
                    manager = ManagerRegistry.getInstance().getDefaultManager();
                    break;
                case 1:
                    manager = new com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine(context);
                    break;
                case 2:
                    manager = new com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager(context);
                    break;
                case 3:
                    manager = new SnsApi();
                    break;
                default:
                    break;
            }
            managers.put(type, manager);
        }
        return manager;
    }

    /**
     * A manager of the wrong kind under a code throws ClassCastException here and in the other
     * typed getters.
     */
    public MessageDispatcher getFrameworkManager() {
        return (MessageDispatcher) getManager((byte) 0);
    }

    public DBManager getDbManager() {
        return (DBManager) getManager((byte) 2);
    }

    /** The app database (see getDbManager). */
    public DBManager getDataManager() {
        return getDbManager();
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    public SnsApi getStudyManager() {
        return (SnsApi) getManager((byte) 3);
    }

    //获取当前最上层Activity
    public Context getCurrentContext() {
        // Falls back to the stored application context when the registry reports no current
        // activity.
        Context activity = ManagerRegistry.getInstance().getDefaultManager().getCurrentActivity();
        return activity == null ? context : activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCoreEnabled(boolean enabled) {
        ManagerRegistry.getInstance().clearSession(enabled);
    }
}
