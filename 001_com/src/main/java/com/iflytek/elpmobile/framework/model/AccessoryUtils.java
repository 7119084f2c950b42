package com.iflytek.elpmobile.framework.model;

// Written from its callers.
public class AccessoryUtils {

    public static boolean isIconUrlEmpty(com.iflytek.elpmobile.framework.model.AccessoryInfo arg0) {
        return false;
    }
}
