package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class PermissionManager {

    public static void showNoPermissionDialog(android.app.Activity arg0, java.lang.String arg1, boolean arg2) {
    }


    public static void showDeniedTip(android.app.Activity arg0, java.lang.String arg1, boolean arg2) {
    }




    public static void showPermissionDenied(android.app.Activity arg0, java.lang.String arg1, boolean arg2) {
    }


    public static Object with(android.content.Context arg0) {
        return null;
    }

    public static void showPermissionTip(android.content.Context arg0, java.lang.String arg1, boolean arg2) {
    }
}
