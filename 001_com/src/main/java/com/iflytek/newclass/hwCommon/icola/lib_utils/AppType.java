/*
 * Maps a known app package name to its enum constant.
 */
package com.iflytek.newclass.hwCommon.icola.lib_utils;

/**
 * App package name type
 */
public enum AppType {

    STUDENT_ONLY("com.iflytek.elpmobile.student"),
    STUDENT_PARENT("com.iflytek.elpmobile.smartlearning"),
    POCKET("com.iflytek.elpmobile.apppocket"),
    TEACHER("com.iflytek.elpmobile.marktool");

    /**
     * Compared exactly, case included, by getAppTypeByPackageName.
     */
    private String mPackageName;

    AppType(String packageType) {
        this.mPackageName = packageType;
    }

    /**
     * 根据包名返回具体类型
     */
    public static AppType getAppTypeByPackageName(String packageName) {
        AppType[] appTypes = AppType.values();
        for (AppType appType : appTypes) {
            if (appType.mPackageName.equals(packageName)) {
                return appType;
            }
        }
        // Any unmatched name, including null since equals(null) is false, falls back to
        // STUDENT_PARENT.
        return STUDENT_PARENT;
    }
}
