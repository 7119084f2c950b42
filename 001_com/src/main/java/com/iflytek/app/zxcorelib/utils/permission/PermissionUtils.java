package com.iflytek.app.zxcorelib.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Checks whether permissions are already granted. */
public class PermissionUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean hasPermission(Context context, String permission) {
        if ("android.permission.REQUEST_INSTALL_PACKAGES".equals(permission)) {
            // Not a runtime permission: the user allows it for this app on a settings page (Android 8+).
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
