/*
 * Opens a screen where the user can manage this app's permissions, choosing the target from the
 * device maker in Build.MANUFACTURER. Each maker-specific method builds an explicit or action
 * intent for that maker's security or settings app. Most of them catch a failed launch and fall
 * back to the standard app-details settings page for this package. Every method shares the Context
 * given to the constructor and the package name read from it at that time. Makers with no case go
 * straight to the fallback.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class PermissionPageHelper {

    private Context context;
    private String packageName;

    /**
     * Tag for the manufacturer and launch diagnostics logged below.
     */
    private final String logTag = "PermissionPageManager";

    public PermissionPageHelper(Context context) {
        this.context = context;
        this.packageName = this.context.getPackageName();
    }

    /**
     * 跳转到权限设置界面
     */
    public void jumpToPermissionPage() {
        String name = Build.MANUFACTURER;
        Logger.e(logTag, "jumpPermissionPage --- name : " + name);
        // Matching is exact and case-sensitive: a maker reporting "Huawei" would not match
        // "HUAWEI" and would take the default branch.
        switch (name) {
            case "HUAWEI":
                openHuaweiSettings();
                break;
            case "vivo":
                openVivoManager();
                break;
            case "OPPO":
                openOppoSafeCenter();
                break;
            case "Coolpad":
                openCoolpadSecurity();
                break;
            case "Meizu":
                openMeizuSecurity();
                break;
            case "Xiaomi":
                openXiaomiPermissions();
                break;
            case "samsung":
                openSamsungPermissionPage();
                break;
            case "Sony":
                openSonySettings();
                break;
            case "LG":
                openLgSettings();
                break;
            default:
                openAppDetailSettings();
                break;

        }

    }

    private void openLgSettings() {
        try {
            // The action is set to this app's package name, but the explicit component set next
            // decides which activity opens.
            Intent intent = new Intent(packageName);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_LONG).show();
            ThrowableExtension.printStackTrace(ex);
            openAppDetailSettings();
        }
    }

    private void openSonySettings() {
        try {
            Intent intent = new Intent(packageName);
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_LONG).show();
            ThrowableExtension.printStackTrace(ex);
            openAppDetailSettings();
        }
    }

    private void openHuaweiSettings() {
        try {
            Intent intent = new Intent(packageName);
            // The new-task flag lets this start run from a non-Activity context; the other maker
            // paths do not set it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_LONG).show();
            ThrowableExtension.printStackTrace(ex);
            openAppDetailSettings();
        }
    }

    /**
     * Runs the getprop command for the MIUI version property and returns the first line it prints.
     * Returns null if the command cannot be run or read, or if the output ends before any line.
     */
    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ThrowableExtension.printStackTrace(ex);
            return null;
        } finally {
            // Runs even when readLine throws: it closes the reader and destroys the child process
            // so the process is not left running. Closing an already closed reader is harmless.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /*
     * 小米 MIUI 打开权限管理
     */
    private void openXiaomiPermissions() {
        String rom = getMiuiVersion();
        Logger.e(logTag, "goMiaoMiMainager --- rom : " + rom);
        // Starts empty and gets an action and a target only for MIUI V6 to V9.
        Intent intent = new Intent();
        // V6/V7 and V8/V9 use different editor activities in the security center; both receive
        // this package under "extra_pkgname".
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
        }
        // For any other version, null included, the intent names no action or component, so the
        // launch fails and the app-details fallback runs.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openAppDetailSettings();
        }
    }

    /*
     * 魅族 打开权限设置
     */
    private void openMeizuSecurity() {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            openAppDetailSettings();
        }
    }

    /*
     * 三星 打开权限管理
     */
    private void openSamsungPermissionPage() {
        // No maker-specific page is tried for this maker.
        openAppDetailSettings();
    }

    /**
     * 打开应用信息界面
     */
    private void openAppDetailSettings() {
        // Last-resort target: the standard settings page for this app's package. A failure here is
        // only logged, with no further fallback.
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package",
                context.getPackageName(), null);
        intent.setData(uri);

        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

	/*
     * 打开 OPPO 安全中心
	 */

    private void openOppoSafeCenter() {
        openLauncherOfPackage("com.coloros.safecenter");
    }

    /*
     * 打开 酷派 安全管家
	 */

    private void openCoolpadSecurity() {
        openLauncherOfPackage("com.yulong.android.security:remote");
    }

	/*
     * 打开 vivo 的管理应用
	 */

    private void openVivoManager() {
        openLauncherOfPackage("com.bairenkeji.icaller");
    }

    /**
     * Picks the app-details intent by platform level. API 9 and up use the settings action with a
     * package URI. API 8 and below target the InstalledAppDetails activity, with the package as an
     * extra. Together the two conditions cover every level.
     */
    private Intent buildAppDetailsIntent() {
        Intent appDetailIntent = new Intent();

        appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {//9
            appDetailIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            appDetailIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {//8
            appDetailIntent.setAction(Intent.ACTION_VIEW);
            appDetailIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            appDetailIntent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        return appDetailIntent;
    }

    /***
     * 打开指定包名应用的启动界面
     *
     * @param packageName 打开的包名
     */
    private void openLauncherOfPackage(String packageName) {
        // The parameter hides the field: it names the target app's package, not this app's.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If the package is not installed, the call ends quietly and no fallback page opens.
        if (packageInfo == null) {
            return;
        }

        // Create a Intent to find launcher
        Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.setPackage(packageInfo.packageName);

        // Lists the package's launcher activities and logs each one; only the first one is
        // started.
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(appIntent, 0);
        Logger.e(logTag, "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Logger.e(logTag, resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();

        // If the package has no launcher activity, nothing opens.
        if (resolveinfo != null) {
            String pkgName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(pkgName, className);
            intent.setComponent(componentName);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                openAppDetailSettings();
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
