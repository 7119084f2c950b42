package com.iflytek.elpmobile.framework.plugin.homework;

// Written from its callers.
public class IHomeworkPlugin {

    public static void refreshHomeworkList(com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity arg0) {
    }
}
