package com.iflytek.elpmobile.pocket.storage;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/**
 * Folders of the course module, under the app folder (AppInfo.APP_PATH). Each path ends with "/" and
 * is created on first use.
 */
public class StorageManager {

    private static volatile StorageManager instance;

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    private StorageManager() {
    }

    public String getPocketDir() {
        return dir(AppInfo.APP_PATH + "/pocket/");
    }

    public String getCacheDir() {
        return dir(getPocketDir() + "cache/");
    }

    public String getTempDir() {
        return dir(getPocketDir() + "temp/");
    }

    public String getHandoutsDir() {
        return dir(getPocketDir() + "handouts/");
    }

    public String getVideoDir() {
        return dir(getPocketDir() + "video/");
    }

    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
