package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class PermissionManager {

    public static void showNoPermissionDialog(android.app.Activity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static Object with(android.app.Activity arg0) {
        return null;
    }

    public static void showDeniedTip(android.app.Activity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static void showPermissionTip(com.iflytek.elpmobile.smartlearning.ui.SplashActivity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static Object with(com.iflytek.elpmobile.smartlearning.ui.SplashActivity arg0) {
        return null;
    }

    public static Object with(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.view.DownLoadStudentActivity arg0) {
        return null;
    }

    public static void showPermissionDenied(android.app.Activity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static void showPermissionTip(com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static Object with(com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity arg0) {
        return null;
    }
}
