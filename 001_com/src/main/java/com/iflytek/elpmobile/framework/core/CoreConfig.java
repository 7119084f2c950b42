package com.iflytek.elpmobile.framework.core;

// Written from its callers.
public class CoreConfig {

    public static final String ROOT_DIR = "root_dir";
}
