/*
 * Lazily creates and caches framework managers keyed by a byte id, and holds the context they
 * need. init must run before getContext or ids 1 and 2 are used, because those dereference the
 * stored context. The typed getters are shortcuts over getManager with fixed ids.
 */
package com.iflytek.elpmobile.ztf.app;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.manager.NetworkManager;
import com.iflytek.elpmobile.ztf.manager.DBManager;

/**
 * 引擎类.
 *
 */
public final class AppEngine {
    public static final String TAG = "AppEngine";
    
    private static AppEngine instance;
    
    /**
     * Cache keyed by manager id. An id with no case, anything other than 0, 1 or 2, caches null,
     * so it is looked up again on every call and always yields null.
     */
    private SparseArray<FrameworkManager> managers = null;
    
    private Context context;
    
    public static synchronized AppEngine getInstance() {
        
        if (instance == null) {
            instance = new AppEngine();
        }
        
        return instance;
    }
    
    private AppEngine() {
        managers = new SparseArray<FrameworkManager>();
    }
    
    public FrameworkManager getManager(byte managerId) {
        FrameworkManager result = managers.get(managerId);
        
        if (result == null) {
            switch (managerId) {
            	case 0:
                    result = ManagerRegistry.getInstance().getDefaultManager();                        
                    break;
                case 1:
                    result = new NetworkManager(context);
                    break;
                case 2:
                    result = DBManager.getInstance(context.getApplicationContext());
                    break;                
            }
            managers.put(managerId, result);
        }
        return result;
    }
    
    public Context getContext(){
        return context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The typed getters cast the cached manager; id 0 assumes the registry's default manager is a
     * MessageDispatcher.
     */
    public MessageDispatcher getCoreManager() {
        return (MessageDispatcher) getManager((byte) 0);
    }

    public DBManager getDBManager() {
        return (DBManager) getManager((byte) 2);
    }
    
    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }
}
