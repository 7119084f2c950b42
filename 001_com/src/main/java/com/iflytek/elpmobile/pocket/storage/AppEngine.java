package com.iflytek.elpmobile.pocket.storage;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;

import java.io.File;

/**
 * Process-wide holder of the course module's managers (0: message dispatcher, 1: network, 2:
 * database), built lazily and cached, and of its folders. PocketPlugin sets the context first.
 */
public final class AppEngine {

    private static volatile AppEngine instance;

    private Context context;
    private final SparseArray<FrameworkManager> managers = new SparseArray<FrameworkManager>();
    private PocketApiGateway apiGateway;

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
                    manager = DBManager.getInstance(context.getApplicationContext());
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

    public MessageDispatcher getCoreManager() {
        return (MessageDispatcher) getManager((byte) 0);
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    public DBManager getDBManager() {
        return (DBManager) getManager((byte) 2);
    }

    public synchronized PocketApiGateway getApiGateway() {
        if (apiGateway == null) {
            apiGateway = new PocketApiGateway(getNetworkManager());
        }
        return apiGateway;
    }

    public Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    public String getPocketDir() {
        return StorageManager.getInstance().getPocketDir();
    }

    public String getCacheDir() {
        return StorageManager.getInstance().getCacheDir();
    }

    public String getTempDir() {
        return StorageManager.getInstance().getTempDir();
    }

    public String getHandoutsDir() {
        return StorageManager.getInstance().getHandoutsDir();
    }

    public String getVideoDir() {
        return StorageManager.getInstance().getVideoDir();
    }

    /** Folder of the answer sheet photos (no trailing separator). */
    public static String getAnswerSheetPhotoDir() {
        File dir = new File(StorageManager.getInstance().getPocketDir() + "answersheet");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
