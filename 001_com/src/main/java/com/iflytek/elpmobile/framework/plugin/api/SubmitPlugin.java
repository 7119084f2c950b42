package com.iflytek.elpmobile.framework.plugin.api;

// Written from its callers.
public class SubmitPlugin {

    public static void onHomeworkSubmitted(com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.SmartResultActivity arg0) {
    }
}
