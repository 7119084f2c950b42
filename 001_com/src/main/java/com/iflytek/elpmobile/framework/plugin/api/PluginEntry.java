package com.iflytek.elpmobile.framework.plugin.api;

// Written from its callers.
public class PluginEntry {

    public void launch(com.iflytek.newclass.app_student.modules.speech_homework.activity.EnglishWordsLocalReportActivity arg0) {
    }
}
