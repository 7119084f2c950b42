package com.iflytek.elpmobile.framework.core;

/** The app's folder on the storage (as FrameworkConfig.ROOT_DIR): reports are saved under it. */
public class CoreConfig {

    public static final String ROOT_DIR = FrameworkConfig.ROOT_DIR;
}
