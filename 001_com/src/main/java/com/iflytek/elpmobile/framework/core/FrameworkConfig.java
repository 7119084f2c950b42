package com.iflytek.elpmobile.framework.core;

/**
 * Framework settings read by the pages: the app's folder on the storage (reports are saved under
 * it), the version the intro pages were shown for (the app's version name, as the splash stores it),
 * and whether web pages ignore long presses (no setting of the app turns this on).
 * The values are taken from AppInfo when this class is first used, after the application set it up.
 */
public class FrameworkConfig {

    public static final String baseDir = AppInfo.APP_PATH;

    public static final String VERSION = AppInfo.APP_VERSION_NAME;

    public static final String ROOT_DIR = AppInfo.APP_PATH;

    private static boolean longClickDisabled;

    public static boolean isLongClickDisabled() {
        return longClickDisabled;
    }
}
