package com.iflytek.app.zxcorelib.utils.permission;

import android.app.Activity;

/** The same requests and dialogs as {@link PermissionManager} under the names some pages use. */
public class PermissionHelper {

    public static PermissionManager with(Activity activity) {
        return PermissionManager.with(activity);
    }

    public static void showSettingDialog(Activity activity, String message, boolean finishOnCancel) {
        PermissionManager.showPermissionTip(activity, message, finishOnCancel);
    }
}
