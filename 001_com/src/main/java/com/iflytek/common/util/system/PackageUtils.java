/*
 * Wraps PackageManager and ActivityManager queries: whether packages are installed, their
 * versions, labels, icons and APK paths, the running processes and services, and the foreground
 * activity. It also builds and starts intents to launch apps, install an APK, open links or
 * compose an SMS. Most methods catch failures and return a neutral value (null, 0, -1, false or
 * the version string "1.1.0") instead of throwing. Two volatile static caches are filled lazily
 * and then reused. One holds this app's own PackageInfo, fetched with signatures, for the
 * own-version and signature getters. The other holds the current process name.
 */
package com.iflytek.common.util.system;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.common.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 包名管理
 */
public final class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * Appended to this app's package name to form the FileProvider authority in
     * createInstallIntent. It must match a declared provider authority, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileProvider";
    /**
     * MIME type set next to the APK Uri so the VIEW intent resolves to a package installer.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    // 拉起应用时放入Intent的extra，标记为外部启动
    public static final String EXTERNAL_ACTIVITY_EXTRA = "com.iflytek.greenplug.external.activity";
    // 微信扫码Activity的类名
    public static final String WECHAT_QRCODE_ACTIVITY = "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI";

    // wechat package
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    // qq package
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    // qq lite package
    public static final String QQ_LITE_PACKAGE = "com.tencent.qqlite";
    // qq zone package
    public static final String QZONE_PACKAGE = "com.qzone";
    // weibo package
    public static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";
    // whatsapp
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    // momo
    public static final String MOMO_PACKAGE = "com.immomo.momo";

    // 当前应用信息缓存
    private static volatile PackageInfo cachedPackageInfo;
    // 当前进程名缓存
    private static volatile String cachedProcessName;

    // default browser packages names
    private static final String[] DEFAULT_BROWSER_PACKAGES = new String[]{"com.android.browser", "com.android.mms"};

    /**
     * All members are static, so the private constructor prevents instances.
     */
    private PackageUtils() {
    }

    /**
     * 查找指定包名的APK所在路径
     *
     * @param context
     * @param packageName 包名
     * @return
     */
    public static String getPackageSourceDir(Context context, String packageName) {
        // An unknown package throws NameNotFoundException. It is swallowed here, and the method
        // falls through to null.
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            if (packageinfo != null) {
                return packageinfo.applicationInfo.sourceDir;

            }
        } catch (Exception e) {
            // don't care , not important
        }
        return null;
    }

    /**
     * 获取安装包的VersionCode
     *
     * @param context
     * @param apkPath 安装包路径
     * @return
     */
    public static int getArchiveVersionCode(Context context, String apkPath) {
        // getPackageArchiveInfo parses an APK file that need not be installed. An unreadable or
        // invalid file gives null or throws, and either way the result is 0, so 0 also means
        // failure.
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            if (packageinfo != null) {
                return packageinfo.versionCode;
            }
        } catch (Exception e) {
            // don't care , not important
        }

        return 0;
    }

    /**
     * Checks four share targets in a fixed order: Weibo, WeChat, QQ, Qzone. The list is created on
     * the first hit, so callers get null rather than an empty list when none is installed, and a
     * list that is returned is never empty.
     */
    public static ArrayList<String> getShareAppPackageNames(Context context) {
        ArrayList<String> list = null;
        if (isPackageInstalled(context, SINA_WEIBO_PACKAGE)) {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(SINA_WEIBO_PACKAGE);
        }
        // 判断是否安装微信
        if (isPackageInstalled(context, WECHAT_PACKAGE)) {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(WECHAT_PACKAGE);
        }
        // 判断是否安装QQ
        if (isPackageInstalled(context, QQ_PACKAGE)) {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(QQ_PACKAGE);
        }
        // 判断是否安装qzone
        if (isPackageInstalled(context, QZONE_PACKAGE)) {
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(QZONE_PACKAGE);
        }
        // The debug loop runs only when Logger is enabled, so no log strings are built otherwise.
        if (list != null) {
            if (Logger.isEnabled())
                for (String name : list) {
                    Logger.debug("app", "getShareAppPackageNames name = " + name);
                }
        }
        return list;
    }

    /**
     * 判断是否安装在外部存储上
     *
     * @param context
     * @return
     */
    public static boolean isExternalStorageInstall(Context context) {
        boolean retVal = false;
        ApplicationInfo ai;
        try {
            // If this app cannot read its own ApplicationInfo, the method returns false at once.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return false;
        }
        try {
            retVal = false;

            PackageInfo pkg_info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // From FROYO on, the answer comes from bit 0x40000 of ApplicationInfo.flags. On older
            // systems, any sourceDir outside /data/app/ counts as external: "/mnt/asec/x/pkg.apk"
            // gives true and "/data/app/x.apk" gives false.
            if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) {
                retVal = (0 != (ai.flags & 0x40000)) ? true : false;
            } else {
                if (null != ai.sourceDir) {
                    if (!ai.sourceDir.startsWith("/data/app/")) {
                        retVal = true;
                    }
                }
            }
        } catch (Exception e1) {
        }

        return retVal;
    }

    public static String getPackageVersionName(String packagename, Context context) {

        // Returned when looking up another package fails. The own package goes through
        // getMyVersionName instead, which has the same default.
        String versionName = "1.1.0";
        if (TextUtils.equals(packagename, context.getPackageName())) {
            versionName = getMyVersionName(context);
        } else {
            try {
                versionName = context.getPackageManager().getPackageInfo(packagename,
                        PackageManager.GET_META_DATA).versionName;
            } catch (Exception e) {
            }
        }

        return versionName;
    }

    public static int getPackageVersionCode(String packagename, Context context) {

        int versionCode = 0;
        // The own package reads the shared cache, so repeated calls skip PackageManager. Other
        // packages are queried on every call and give 0 on failure.
        if (TextUtils.equals(packagename, context.getPackageName())) {
            versionCode = getMyVersionCode(context);
        } else {
            try {
                versionCode = context.getPackageManager().getPackageInfo(packagename,
                        PackageManager.GET_META_DATA).versionCode;
            } catch (Exception e) {
            }
        }

        return versionCode;
    }

    /**
     * 查找指定包名的apk的PackageInfo
     *
     * @return
     */
    public static PackageInfo getPackageInfo2(String packagename, Context context) {
        PackageInfo packageInfo = null;
        try {
            // Uses the same GET_META_DATA lookup as the version helpers but returns the whole
            // PackageInfo. A missing package gives null, and unlike the cached path no signatures
            // are requested.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        return packageInfo;

    }

    /**
     * Returns null, not an empty list, when the package list is null or empty or the query throws.
     * With bAll false, an entry is kept only if it has an applicationInfo whose flags lack
     * FLAG_SYSTEM.
     */
    public static ArrayList<String> getInstalledPackageNames(Context context, boolean bAll/* 是否需要返回系统应用包名 */) {
        // The begin and end timestamps in the debug log bracket both the getInstalledPackages call
        // and the filtering loop.
        if (Logger.isEnabled())
            Logger.debug("app", "begin time = " + System.currentTimeMillis());
        List<PackageInfo> pInfo;
        try {
            pInfo = context.getPackageManager().getInstalledPackages(0);
            if (pInfo == null || pInfo.isEmpty()) {
                return null;
            }

            ArrayList<String> names = new ArrayList<String>();
            int nSize = pInfo.size();
            PackageInfo info;
            for (int nIndex = 0; nIndex < nSize; ++nIndex) {
                info = pInfo.get(nIndex);
                if (info != null) {
                    if (bAll) {
                        if (Logger.isEnabled())
                            Logger.debug("app", "info.packageName = " + info.packageName);
                        names.add(info.packageName);
                    } else if (info.applicationInfo != null
                            && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (Logger.isEnabled())
                            Logger.debug("app", "info.packageName = " + info.packageName);
                        names.add(info.packageName);
                    }
                }
            }
            if (Logger.isEnabled())
                Logger.debug("app", "end time = " + System.currentTimeMillis());
            return names;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取当前进程名（带缓存）
     *
     * @return 当前进程名
     */
    public static String getCachedProcessName(Context context) {
        // Only a non-empty name short-circuits. A null or empty result is stored but fails this
        // check next time, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getCurrentProcessName(context);

        return cachedProcessName;
    }

    /**
     * 获取当前进程的名字
     *
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        // Asks ActivityManager first. It falls back to /proc/<pid>/cmdline only when that gives
        // null or empty.
        String processName = getRunningProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            processName = readCurrentProcessCmdline();
        }
        return processName;
    }

    /**
     * 获取当前进程的名字
     *
     * @return
     */
    private static String getRunningProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }

            List<ActivityManager.RunningAppProcessInfo> availableList = am.getRunningAppProcesses();
            if (availableList == null || availableList.isEmpty()) {
                return null;
            }

            // A match needs both the pid and the uid of this process, so an entry with the same
            // pid under another uid is not taken.
            int pid = Process.myPid();
            int userid = Process.myUid();

            for (RunningAppProcessInfo info : availableList) {
                if (info.pid == pid && info.uid == userid) {
                    return info.processName;
                }
            }

        } catch (Exception e) {
            // don't care , not important
        }
        return null;
    }

    /**
     * 读取当前进程的命令行
     *
     * @return
     */
    public static String readCurrentProcessCmdline() {
        String name = null;
        BufferedReader bufferedReader = null;
        try {
            // Reads the first line of the cmdline file. trim strips leading and trailing
            // characters up to U+0020, and that range includes NUL padding. An empty file makes
            // readLine return null, and the resulting NullPointerException is caught, leaving name
            // null.
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            bufferedReader = new BufferedReader(new FileReader(file));
            name = bufferedReader.readLine().trim();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
        return name;
    }

    /**
     * 获取应用程序包签名字符串
     *
     * @param context
     * @return
     */
    public static String getSignatureString(Context context) {
        // Relies on the cached PackageInfo having been fetched with GET_SIGNATURES. It returns
        // only the first signature, as its hex character string, or null when there is none.
        PackageInfo packageInfo = getCachedPackageInfo(context);
        if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length <= 0) {
            return null;
        }

        return packageInfo.signatures[0].toCharsString();
    }

    /**
     * 获取前台Activity类名
     *
     * @return null: 当前无前台Activity
     */
    public static String getTopActivityClassName(Context context) {
        try {
            if (context == null) {
                return null;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            // Up to KITKAT_WATCH, getRunningTasks(1) gives the top activity's class name. Later
            // versions return a process name instead, chosen by reading the processState field of
            // RunningAppProcessInfo through reflection.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningTaskInfo> runningTasks = null;
                try {
                    // Without the needed permission this throws SecurityException. runningTasks
                    // then stays null, and the method returns null.
                    runningTasks = am.getRunningTasks(1);
                } catch (SecurityException e) {
                    // 无权限时按无结果处理
                }
                if (runningTasks == null || runningTasks.isEmpty()) {
                    return null;
                }

                ComponentName topActivity = runningTasks.get(0).topActivity;
                if (topActivity != null) {
                    return topActivity.getClassName();
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                // getDeclaredField throws if the field does not exist, and the outer catch turns
                // that into a null result.
                Field processStateField = ActivityManager.RunningAppProcessInfo.class
                        .getDeclaredField("processState");
                List<RunningAppProcessInfo> runningAppProcesses = am
                        .getRunningAppProcesses();
                if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                    return null;
                }
                RunningAppProcessInfo tempProcess = null;
                for (RunningAppProcessInfo process : runningAppProcesses) {
                    // Only processes with foreground importance are checked. The first one whose
                    // processState is 2 wins, and null is returned if none matches.
                    if (process != null && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        int state = processStateField.getInt(process);
                        // processState为2表示处于顶部
                        if (state == 2) {
                            tempProcess = process;
                            break;
                        }
                    }
                }

                return tempProcess != null ? tempProcess.processName : null;
            }
        } catch (Exception e) {
            // no-op . don't care
        }
        return null;
    }

    /**
     * 判断指定包名的应用是否已安装
     *
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // An empty name gives false without a lookup. GET_UNINSTALLED_PACKAGES also lets packages
        // that were uninstalled but kept their data count as present. A missing package throws and
        // maps to false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 获取安装包图标
     *
     * @param context
     * @param sourceDir   安装包地址
     * @param packageName 包名
     * @return
     */
    public static Drawable getApkIcon(Context context, String sourceDir, String packageName) {
        try {
            // Only paths ending in ".apk" are parsed. The archive's ApplicationInfo gets sourceDir
            // and publicSourceDir set to the file so PackageManager can load the icon resources
            // from it.
            if (sourceDir != null && sourceDir.endsWith(".apk")) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packInfo = pm.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES);
                if (packInfo != null) {
                    ApplicationInfo appInfo = packInfo.applicationInfo;
                    appInfo.sourceDir = sourceDir;
                    appInfo.publicSourceDir = sourceDir;
                    return pm.getApplicationIcon(appInfo);
                }
            }
        } catch (Exception e) {
        } catch (UnsatisfiedLinkError e) {
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Takes the digits before the first dot of versionName, so "10.2.3" gives 10. A name with no
     * dot makes indexOf return -1 and substring throw. That case, a missing package and a
     * non-numeric prefix all land in the catch and return 0.
     */
    public static int getMajorVersion(Context context, String packageName) throws PackageManager.NameNotFoundException {
        int ret = 0;
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA).versionName;
            String version = versionName.substring(0, versionName.indexOf("."));
            ret = Integer.valueOf(version);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 拉起应用，并在Intent中带上外部启动标志
     *
     * @param context
     * @param packageName 包名
     * @param externalFlag 外部启动标志
     * @return
     */
    public static boolean launchAppWithExtra(Context context, String packageName, boolean externalFlag) {
        boolean success = false;
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry. The
            // NullPointerException from putExtra is then caught, and the method reports false.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.putExtra(EXTERNAL_ACTIVITY_EXTRA, externalFlag);
            context.startActivity(launchIntent);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * 拉起应用，并且清空任务栈中的其他Activity
     *
     * @param context
     * @param packageName 包名
     * @return
     */
    public static boolean launchAppClearTop(Context context, String packageName) {
        boolean success = false;
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // setFlags replaces any flags the launch intent already had. CLEAR_TOP with SINGLE_TOP
            // reuses an existing top instance and delivers the intent to it. NEW_TASK allows
            // starting from a context that is not an activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * 通过隐式Intent启动组件
     *
     * @param packageName 包名
     * @param className 类名
     * @param action 活动的Intent.setAction
     * @param categories 活动的Intent.addCategory categories不等于null，category被依次加入
     * @param dataUri Intent.setData(Uri.parse(dataUri));dataUri不等于null才调用
     * @return true表示Activity启动成功，false表示失败
     * */
    public static boolean startComponentIntent(Context context, String packageName, String className, String action, String[] categories,
                                               String dataUri) {
        boolean success = false;
        try {
            Intent intent = new Intent();
            // className is applied only when packageName is also given. setPackage limits
            // resolution to that package even when no class is set.
            if (packageName != null) {
                if (className != null) {
                    intent.setClassName(packageName, className);
                }
                intent.setPackage(packageName);
            }

            // A null action is accepted and leaves the intent with no action.
            intent.setAction(action);

            if (categories != null) {
                for (String category : categories) {
                    intent.addCategory(category);
                }
            }

            if (dataUri != null) {
                intent.setData(Uri.parse(dataUri));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no activity matches, startActivity throws ActivityNotFoundException. It is
            // caught, so the method returns false.
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {

        }
        return success;
    }

    public static void sendSms(Context context, String to, String msg) {
        try {
            if (context == null) {
                return;
            }
            // A null recipient becomes a single space, so the Uri still has the sms scheme with a
            // blank recipient.
            Uri uri = Uri.parse("sms:" + (to == null ? " " : to));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            if (msg != null) {
                // The body goes under both the "sms_body" and "key_message_body" extras, so an app
                // that reads either key gets the text.
                intent.putExtra("sms_body", msg);
                intent.putExtra("key_message_body", msg);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * 获取指定应用 的App的名称
     *
     * @param packageName
     * @return
     */
    public static CharSequence getAppLabel(String packageName, Context context) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            // Returns null when the package is missing or has no applicationInfo.
            if (packInfo.applicationInfo != null) {
                return context.getPackageManager().getApplicationLabel(packInfo.applicationInfo);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询设备可用的可以打开网页的应用
     *
     * @param context
     * @param link
     * @return
     */
    public static ResolveInfo resolveBrowsableUri(Context context, String link) {
        try {
            // Resolves a browsable VIEW intent for the link and returns the first match in the
            // order PackageManager lists them. Any failure, including an unparsable link, gives
            // null.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(link));

            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> result = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            if (result != null && !result.isEmpty()) {
                return result.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 根据全路径安装Apk
     *
     * @param context
     * @param sourceDir Apk全路径
     */
    public static void installApk(Context context, String sourceDir) {
        Intent intent = createInstallIntent(context, sourceDir);
        // The activity is started only if IntentUtil.canResolveIntent accepts the intent.
        // Otherwise the call does nothing.
        if (intent != null && IntentUtil.canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * Apk的Intent
     *
     * @param context
     * @param sourceDir Apk全路径
     * @return
     */
    public static Intent createInstallIntent(Context context, String sourceDir) {
        Intent intent = null;
        // A null context or an empty path gives a null intent.
        if (!TextUtils.isEmpty(sourceDir) && context != null) {
            Intent tempIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String packageName = context.getPackageName();
                // Without a package name no provider authority can be built, so null is returned.
                if (TextUtils.isEmpty(packageName)) {
                    return intent;
                }
                Uri uri = FileProvider.getUriForFile(context, packageName + FILE_PROVIDER_SUFFIX, new File(sourceDir));
                tempIntent.setDataAndType(uri, APK_MIME_TYPE);
            } else {
                tempIntent.setDataAndType(Uri.parse("file://" + sourceDir), APK_MIME_TYPE);
                tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent = tempIntent;
        }
        return intent;
    }

    /**
     * 获取指定名称且属于当前uid的进程ID
     *
     * @return
     */
    public static int getProcessPid(Context context, String processName) {
        try {
            // Matches on the process name and this process's uid, so a process with the same name
            // under another uid is ignored. -1 means not found or the lookup failed.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return -1;
            }
            List<ActivityManager.RunningAppProcessInfo> availableList = am.getRunningAppProcesses();
            if (availableList == null || availableList.isEmpty()) {
                return -1;
            }

            int pid = Process.myPid();
            for (RunningAppProcessInfo info : availableList) {
                if (info.processName.equals(processName) && Process.myUid() == info.uid) {
                    return info.pid;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public static ResolveInfo getBrowserResolveInfo(Context context, String packageName) {
        try {
            // The query has no data Uri, so it lists every activity that accepts a bare browsable
            // VIEW intent. It then picks the first whose package equals packageName, or returns
            // null.
            Intent launcher = new Intent();
            launcher.setAction(Intent.ACTION_VIEW);
            launcher.addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> result = context.getPackageManager().queryIntentActivities(launcher,
                    PackageManager.GET_INTENT_FILTERS);

            if (result != null && !result.isEmpty()) {
                for (int i = 0; i < result.size(); i++) {
                    if (Logger.isEnabled())
                        Logger.debug(TAG, "isBrowerByPackageName ="
                                + result.get(i).activityInfo.packageName);
                    if (TextUtils.equals(result.get(i).activityInfo.packageName, packageName)) {
                        return result.get(i);
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isDefaultBrowser(String pkn) {
        boolean isDefaultBrowser = false;
        // Compares case-insensitively against DEFAULT_BROWSER_PACKAGES, so "COM.ANDROID.BROWSER"
        // matches. A null or empty name gives false.
        if (!TextUtils.isEmpty(pkn)) {
            for (int i = 0; i < DEFAULT_BROWSER_PACKAGES.length; i++) {
                if (pkn.equalsIgnoreCase(DEFAULT_BROWSER_PACKAGES[i])) {
                    isDefaultBrowser = true;
                    break;
                }
            }
        }
        return isDefaultBrowser;
    }

    public static String getEditorPackageName(EditorInfo editorInfo) {
        return editorInfo != null ? editorInfo.packageName : null;
    }

    /**
     * 服务进程是否正在运行
     *
     * @param serviceProcess 服务进程名
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceProcess) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }

            // getRunningServices returns at most 150 entries, so a match past that limit is
            // missed. The comparison is on each service's process name, not its class.
            List<ActivityManager.RunningServiceInfo> availableList = am.getRunningServices(150);

            if (availableList == null || availableList.isEmpty()) {
                return false;
            }

            for (RunningServiceInfo info : availableList) {
                if (!TextUtils.isEmpty(info.process) && info.process.equals(serviceProcess)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getMyVersionName(Context context) {
        // Returns the cached versionName. "1.1.0" is used only when the PackageInfo could not be
        // fetched, and a fetched but null versionName is returned as null.
        PackageInfo packageInfo = getCachedPackageInfo(context);
        String appVersion = "1.1.0";
        if (packageInfo != null) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "getMyVersionName: " + packageInfo.versionName);
            }
            appVersion = packageInfo.versionName;
        } else {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "getMyVersionName: default");
            }
        }
        return appVersion;
    }

    public static int getMyVersionCode(Context context) {
        // Returns 0 only when the PackageInfo could not be fetched. Otherwise it returns the
        // cached versionCode.
        PackageInfo packageInfo = getCachedPackageInfo(context);
        int version = 0;
        if (packageInfo != null) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "getMyVersionCode: " + packageInfo.versionCode);
            }
            version = packageInfo.versionCode;
        } else {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "getMyVersionCode: zero");
            }
        }
        return version;
    }

    /**
     * 获取当前应用包信息缓存
     *
     * @return
     */
    private static PackageInfo getCachedPackageInfo(Context context) {
        // 获取当前应用包信息
        if (cachedPackageInfo != null) {
            // Once set, the cache is never refreshed for the rest of the process.
            return cachedPackageInfo;
        }
        try {
            // GET_SIGNATURES is requested with GET_META_DATA so the version getters and
            // getSignatureString share one cached object.
            cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);
        } catch (Exception e) { // in case , exception occurred
            // A failed lookup leaves the cache null, so the next call queries PackageManager again
            // instead of keeping the failure.
            cachedPackageInfo = null;
        }
        return cachedPackageInfo;
    }
}
