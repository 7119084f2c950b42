/*
 * Holds app-wide constants plus two mutable static switches. The app type is resolved once, when
 * the class loads, by passing a fixed package name to AppType's lookup.
 */
package com.iflytek.elpmobile.framework.entities;

public class AppConstants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    // 提分宝的wxAppId
    public static final String WX_APP_POCKET_ID = "YOUR_WX_APP_POCKET_ID";

    public static boolean isShielded = true;

    public static final AppType appType = AppType.getAppTypeByPackageName("com.iflytek.elpmobile.smartlearning");

    public static boolean httpdns_enable = false;//默认关闭Httpdns

    /** 练习分页请求条数*/
    public static final int PAGE_SIZE = 10;

}
