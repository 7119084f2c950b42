package com.iflytek.app.zxcorelib.utils.permission;

// Written from its callers.
public class PermissionHelper {

    public static void showSettingDialog(com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static Object with(com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity arg0) {
        return null;
    }
}
