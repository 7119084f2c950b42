package com.iflytek.app.zxcorelib.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for Android runtime permissions: PermissionManager.with(activity).permission(group or names)
 * .request(callback). Permissions already granted are answered at once; the others are asked for
 * through a headless fragment of the activity, whose result goes to the callback. The show* dialogs
 * tell the user why a permission is needed and lead to the app's settings page.
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "zxcorelib.permission.request";

    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<>();

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** context must be an Activity (the request needs a page to ask from). */
    public static PermissionManager with(Context context) {
        return new PermissionManager((Activity) context);
    }

    public PermissionManager permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionManager permissions(String... names) {
        return permission(names);
    }

    public void request(PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        List<String> runtime = new ArrayList<>(denied);
        runtime.remove("android.permission.REQUEST_INSTALL_PACKAGES");
        if (runtime.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            deliver(callback, new ArrayList<>(permissions), denied, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.asked = new ArrayList<>(permissions);
        fragment.toRequest = runtime.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Some granted: hasPermission(granted, false); none: noPermission(denied, quick). */
    private static void deliver(PermissionCallback callback, List<String> asked, List<String> denied, boolean quick) {
        List<String> granted = new ArrayList<>(asked);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
        } else if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        } else {
            callback.noPermission(denied, quick);
        }
    }

    /** Receives the system's answer to one request, then removes itself. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e;
        List<String> asked = Collections.emptyList();
        String[] toRequest;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (toRequest == null) {
                // Re-created after the process died: the callback is gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> denied = new ArrayList<>();
            boolean quick = true;
            for (String permission : asked) {
                if (activity != null && !PermissionUtils.hasPermission(activity, permission)) {
                    denied.add(permission);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission)) {
                        quick = false;
                    }
                }
            }
            PermissionCallback cb = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            deliver(cb, asked, denied, quick && !denied.isEmpty());
        }
    }

    /** Tells why a permission is needed and offers the app's settings page; finishOnCancel closes the page on cancel. */
    public static void showPermissionTip(final Context context, String message, final boolean finishOnCancel) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnCancel && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
        builder.show();
    }

    public static void showNoPermissionDialog(Activity activity, String message, boolean finishOnCancel) {
        showPermissionTip(activity, message, finishOnCancel);
    }

    public static void showDeniedTip(Activity activity, String message, boolean finishOnCancel) {
        showPermissionTip(activity, message, finishOnCancel);
    }

    public static void showPermissionDenied(Activity activity, String message, boolean finishOnCancel) {
        showPermissionTip(activity, message, finishOnCancel);
    }

    /** Opens this app's page in the system settings, where permissions can be granted. */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No settings page on this device.
        }
    }
}
