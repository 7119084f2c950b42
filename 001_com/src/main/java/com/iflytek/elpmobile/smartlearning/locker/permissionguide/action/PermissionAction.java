package com.iflytek.elpmobile.smartlearning.locker.permissionguide.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;

/**
 * Opens the settings screen of a setup step for a result (the step's request code). When no such
 * screen exists the step is reported done at once.
 */
public class PermissionAction {
    private final Activity activity;
    private final PermissionItem item;

    public PermissionAction(Activity activity, PermissionItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void start(PermissionActionCallback callback, boolean miuiV5, boolean miuiV6) {
        Intent intent = intentFor(miuiV5 || miuiV6);
        try {
            activity.startActivityForResult(intent, item.getRequestCode());
        } catch (ActivityNotFoundException | SecurityException e) {
            try {
                activity.startActivityForResult(appDetails(), item.getRequestCode());
            } catch (RuntimeException e2) {
                if (callback != null) {
                    callback.onActionResult(item.getId(), true);
                }
            }
        }
    }

    private Intent appDetails() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        return intent;
    }

    private Intent intentFor(boolean miui) {
        switch (item.getKind()) {
            case FLOAT_WINDOW:
                if (miui) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    return intent;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                }
                return appDetails();
            case AUTO_START:
                return appDetails();
            case SYSTEM_LOCK:
            default:
                return new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
    }
}
