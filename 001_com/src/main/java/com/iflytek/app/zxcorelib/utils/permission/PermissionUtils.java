package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class PermissionUtils {

    public static boolean hasPermissions(android.support.v4.app.FragmentActivity arg0, java.lang.String[] arg1) {
        return false;
    }
}
