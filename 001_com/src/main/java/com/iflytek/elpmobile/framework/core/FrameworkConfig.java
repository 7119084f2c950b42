package com.iflytek.elpmobile.framework.core;

// Written from its callers.
public class FrameworkConfig {

    public static final String baseDir = "basedir";

    public static final int VERSION = 994;

    public static final String ROOT_DIR = "root_dir";

    private static boolean longClickDisabled;

    public static boolean isLongClickDisabled() {
        return longClickDisabled;
    }
}
