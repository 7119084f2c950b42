/*
 * Keeps a lazy registry of framework managers keyed by a byte, inside a holder-class singleton.
 * getManager looks the key up in a SparseArray; on a miss it builds the manager for key 0 or 1 and
 * caches it. The typed getters cast what getManager returns. The context passed to setContext goes
 * to NetworkManager when that manager is first created, and is returned as the Application.
 */
package com.iflytek.elpmobile.correcting.registry;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.correcting.net.manager.NetworkManager;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;

public final class AppEngine {

    public static final String TAG = "AppEngine";
    private static AppEngine instance;

    private Context context;
    private SparseArray<FrameworkManager> managers = null;

    private AppEngine() {
        managers = new SparseArray<>();
    }

    private static class SingletonHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and class
         * initialisation makes that creation thread-safe.
         */
        static final AppEngine INSTANCE = new AppEngine();
    }

    public static AppEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public FrameworkManager getManager(byte key) {
        FrameworkManager manager = managers.get(key);
        if (manager == null) {
            switch (key) {
                case 0:
                    manager = ManagerRegistry.getInstance().getDefaultManager();
                    break;
                case 1:
                    // Uses whatever context is stored at this moment, so setContext must come
                    // first. A later setContext does not reach an existing NetworkManager.
                    manager = new NetworkManager(context);
                    break;
                default:
                    break;
            }

            // Any other key caches null. Since get returns null for that entry, every later lookup
            // goes through the switch again.
            managers.put(key, manager);
        }

        return manager;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    public MessageDispatcher getFrameworkManager() {
        // The cast assumes the registry's default manager is a MessageDispatcher.
        return (MessageDispatcher) getManager((byte) 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        // Throws ClassCastException unless the context that was set is an Application.
        return (Application) context;
    }

}
