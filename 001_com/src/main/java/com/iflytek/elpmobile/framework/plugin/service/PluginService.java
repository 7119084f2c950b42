package com.iflytek.elpmobile.framework.plugin.service;

// Written from its callers.
public class PluginService {

    public static void launch(com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishDramaReportActivity arg0) {
    }
}
