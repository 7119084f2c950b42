/*
 * Builds the lists of GuideItem steps that walk the user through settings the app needs: floating
 * window, auto-start, and turning off the system lock screen. GuideUiUtil platform checks pick
 * which items are added, and version flags pick which Intent each item carries. Each loader
 * creates one GuideItem, fills its texts from AppResources strings, sets order and handle type,
 * and appends it to the caller's list. Where no version flag matches, or a package lookup fails,
 * the item is still added but its Intent is null, so whoever launches it must check for that.
 */
package com.iflytek.elpmobile.study.locker.permissionguide.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.locker.permissionguide.GuideUiUtil;

import java.util.ArrayList;
import java.util.List;

public class InitGuideDataManager {

    /**
     * Returns a fresh list whose order values run 1..3, or contain just 1, depending on the
     * platform branch. Items are appended in that same order.
     */
    public static List<GuideItem> loadGuideList(Context context) {

        List<GuideItem> list = new ArrayList<GuideItem>();

        if (GuideUiUtil.isMiui()) { // 小米手机

            loadFloatItemForMiui(context, list, 1); // 添加悬浮窗项
            loadSelfRebootForMiui(context, list, 2); // 添加自启动项
            loadCloseSysLockerItemForMiui(context, list, 3); // 添加关闭系统默认解锁项
        } else if (GuideUiUtil.isFlyme()) { // 魅族

            // This branch yields a single auto-start item and no lock-screen item.
            loadSelfRebootForFlyme(context, list, 1);
        } else { // 其他手机

            loadCloseSysLockerItem(context, list, 1); // 添加关闭系统默认解锁项
        }

        return list;
    }

    /**
     * 加载魅族手机自启动项
     *
     * @param context
     * @param list
     * @param order
     */
    private static void loadSelfRebootForFlyme(Context context,
                                               List<GuideItem> list, int order) {

        // With a null argument nothing is added, so the caller gets an empty list.
        if (null == context || null == list) {
            return;
        }

        // btnDes is never set here, so this item's button text stays null.
        GuideItem item = new GuideItem();
        item.setMainDes("允许自启动&消息弹窗");
        item.setOrder(order);
        item.setSubDes("允许自启动&消息弹窗");
        // Targets one explicit activity and passes this app's package name as the packageName
        // extra.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        ComponentName componentName = new ComponentName("com.meizu.safe",
                "com.meizu.safe.security.AppSecActivity");
        intent.setComponent(componentName);
        intent.putExtra("packageName", context.getPackageName());
        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.SELF_ROOT_FOR_FLYME);
        list.add(item);
    }

    /*
     * 加载前置引导页数据
     */
    public static List<GuideItem> loadGuideListPre(Context context, boolean isMiui) {

        List<GuideItem> list = new ArrayList<GuideItem>();

        // When isMiui is false no items are added, so the result is an empty list.
        if (isMiui) {
            loadGuideListPreForMiui(context, list);
        }

        return list;
    }

    /**
     * 加载小米前置引导页数据
     *
     * @param context
     * @param list
     */
    private static void loadGuideListPreForMiui(Context context, List<GuideItem> list) {

        if (null == context || null == list) {
            return;
        }

        boolean isMiuiAndro6 = GuideUiUtil.isMiuiAndroid6();
        boolean isMiuiNotAndro6 = GuideUiUtil.isMiuiBelowAndroid6();

        GuideItem item = new GuideItem();
        // The order is fixed at 2 even though this is the only item in the pre-guide list.
        item.setOrder(2);
        item.setMainDes(context.getString(AppResources.string.miui_guide_float_window_main));
        item.setSubDes(context.getString(AppResources.string.miui_guide_float_window_sub));
        item.setBtnDes(context.getString(AppResources.string.miui_guide_float_window_btn));

        Intent intent = new Intent();
        String pkgName = context.getPackageName();
        if (isMiuiAndro6) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkgName));
        } else if (isMiuiNotAndro6) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", pkgName);
        } else {
            // Neither version flag matched, so the item is still added, but with a null Intent.
            intent = null;
        }

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.FLOATING_WINDOW);
        list.add(item);
    }


    /**
     * 加载小米自启动项
     *
     * @param context
     * @param list
     * @param order
     */
    private static void loadSelfRebootForMiui(Context context, List<GuideItem> list, int order) {

        boolean isMiuiAndro6 = GuideUiUtil.isMiuiAndroid6();
        boolean isMiuiNotAndro6 = GuideUiUtil.isMiuiBelowAndroid6();

        String pkgName = context.getPackageName();

        GuideItem item = new GuideItem();
        item.setOrder(order);
        item.setMainDes(context.getString(AppResources.string.miui_guide_boot_main));
        item.setSubDes(context.getString(AppResources.string.miui_guide_boot_sub));
        item.setBtnDes(context.getString(AppResources.string.miui_guide_boot_btn));

        Intent intent = new Intent();
        // The permission editor is given this app's uid, which is looked up from the package
        // manager.
        if (isMiuiAndro6) {
            try {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_package_uid",
                        context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo.uid);
            } catch (PackageManager.NameNotFoundException e) {
                // If this app's own package cannot be found, the step is kept but carries a null
                // Intent.
                intent = null;
            }

        } else if (isMiuiNotAndro6) {
            // Below that version, only the security-center main screen is opened, with no action
            // or extras.
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.securitycenter.MainActivity"));
        } else {
            intent = null;
        }

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.SELF_BOOT);

        list.add(item);
    }

    /**
     * Same texts and Intent rules as loadGuideListPreForMiui, but the caller sets the order. There
     * is no null check, so a null context fails at getString.
     */
    private static void loadFloatItemForMiui(Context context, List<GuideItem> list, int order) {

        boolean isMiuiAndro6 = GuideUiUtil.isMiuiAndroid6();
        boolean isMiuiNotAndro6 = GuideUiUtil.isMiuiBelowAndroid6();

        GuideItem item = new GuideItem();
        item.setOrder(order);
        item.setMainDes(context.getString(AppResources.string.miui_guide_float_window_main));
        item.setSubDes(context.getString(AppResources.string.miui_guide_float_window_sub));
        item.setBtnDes(context.getString(AppResources.string.miui_guide_float_window_btn));

        Intent intent = new Intent();
        String pkgName = context.getPackageName();
        if (isMiuiAndro6) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkgName));
        } else if (isMiuiNotAndro6) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", pkgName);
        } else {
            intent = null;
        }

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.FLOATING_WINDOW);
        list.add(item);
    }

    /**
     * 加载关闭系统默认解锁项
     *
     * @param context
     * @param list
     * @param order
     */
    private static void loadCloseSysLockerItem(Context context, List<GuideItem> list, int order) {

        // A null argument leaves the list unchanged.
        if (null == context || null == list) {
            return;
        }

        GuideItem item = new GuideItem();

        item.setOrder(order);

        item.setMainDes(context.getString(AppResources.string.init_guide_close_sys_locker_main));
        item.setSubDes(context.getString(AppResources.string.init_guide_close_sys_locker_sub));
        item.setBtnDes(context.getString(AppResources.string.init_guide_close_sys_locker_btn));

        Intent intent = new Intent();

        // The action and an explicit settings class open the screen for choosing a lock type. This
        // branch does no platform check, so the Intent is always non-null.
        intent.setAction("android.app.action.SET_NEW_PASSWORD");
        intent.setClassName("com.android.settings", "com.android.settings.ChooseLockGeneric");

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.CLOSE_SYS_LOCKER);

        list.add(item);
    }

    /**
     * 加载小米关闭系统默认解锁项
     *
     * @param context
     * @param list
     * @param order
     */
    private static void loadCloseSysLockerItemForMiui(Context context, List<GuideItem> list, int order) {

        if (null == context || null == list) {
            return;
        }

        boolean isMiuiAndro6 = GuideUiUtil.isMiuiAndroid6();
        boolean isMiuiNotAndro6 = GuideUiUtil.isMiuiBelowAndroid6();

        GuideItem item = new GuideItem();
        item.setOrder(order);
        item.setMainDes(context.getString(AppResources.string.init_guide_close_sys_locker_main));
        item.setSubDes(context.getString(AppResources.string.init_guide_close_sys_locker_sub));
        item.setBtnDes(context.getString(AppResources.string.init_guide_close_sys_locker_btn));
        Intent intent = new Intent();

        // Either version flag selects the developer-options screen. Otherwise the Intent stays
        // null.
        if (isMiuiAndro6 || isMiuiNotAndro6) {
            intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        } else {
            intent = null;
        }
        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.CLOSE_SYS_LOCKER);
        list.add(item);
    }

    /*
     * 加载后置引导页数据
     */
    public static List<GuideItem> loadGuideListPost(Context context, boolean isMiui) {

        // On MIUI this gives two items, auto-start and then lock-screen. Otherwise it gives the
        // single lock-screen item.
        List<GuideItem> list = new ArrayList<GuideItem>();
        if (isMiui) {
            loadGuideListPostForMiui(context, list);
        } else {
            // Resolves to the private two-argument overload, not a recursive call, because the
            // argument types differ.
            loadGuideListPost(context, list);
        }

        return list;
    }

    private static void loadGuideListPost(Context context, List<GuideItem> list) {
        if (null == context || null == list) {
            return;
        }

        GuideItem item = new GuideItem();

        item.setOrder(1);

        item.setMainDes(context.getString(AppResources.string.init_guide_close_sys_locker_main));
        item.setSubDes(context.getString(AppResources.string.init_guide_close_sys_locker_sub));
        item.setBtnDes(context.getString(AppResources.string.init_guide_close_sys_locker_btn));

        Intent intent = new Intent();

        intent.setAction("android.app.action.SET_NEW_PASSWORD");
        intent.setClassName("com.android.settings",
                "com.android.settings.ChooseLockGeneric");

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.CLOSE_SYS_LOCKER);

        list.add(item);
    }

    /**
     * Uses the same Intent rules as loadSelfRebootForMiui and loadCloseSysLockerItemForMiui, with
     * fixed orders 1 and 2.
     */
    private static void loadGuideListPostForMiui(Context context, List<GuideItem> list) {

        if (null == context || null == list) {
            return;
        }

        boolean isMiuiAndro6 = GuideUiUtil.isMiuiAndroid6();
        boolean isMiuiNotAndro6 = GuideUiUtil.isMiuiBelowAndroid6();

        String pkgName = context.getPackageName();

        GuideItem item = new GuideItem();
        item.setOrder(1);
        item.setMainDes(context.getString(AppResources.string.miui_guide_boot_main));
        item.setSubDes(context.getString(AppResources.string.miui_guide_boot_sub));
        item.setBtnDes(context.getString(AppResources.string.miui_guide_boot_btn));

        Intent intent = new Intent();
        if (isMiuiAndro6) {
            try {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_package_uid",
                        context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo.uid);
            } catch (PackageManager.NameNotFoundException e) {
                intent = null;
            }

        } else if (isMiuiNotAndro6) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.securitycenter.MainActivity"));
        } else {
            intent = null;
        }

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.SELF_BOOT);

        list.add(item);

        // A new GuideItem is needed, because the first one is already in the list and reusing it
        // would overwrite its fields.
        item = new GuideItem();

        item.setOrder(2);

        item.setMainDes(context.getString(AppResources.string.init_guide_close_sys_locker_main));
        item.setSubDes(context.getString(AppResources.string.init_guide_close_sys_locker_sub));
        item.setBtnDes(context.getString(AppResources.string.init_guide_close_sys_locker_btn));

        // A new Intent keeps the auto-start item's Intent from being changed by the edits below.
        intent = new Intent();

        if (isMiuiAndro6 || isMiuiNotAndro6) {
            intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        } else {
            intent = null;
        }

        item.setIntent(intent);
        item.setHandleType(GuideItemHandleType.CLOSE_SYS_LOCKER);

        list.add(item);
    }
}
