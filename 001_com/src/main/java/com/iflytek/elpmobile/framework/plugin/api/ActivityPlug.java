package com.iflytek.elpmobile.framework.plugin.api;

// Written from its callers.
public class ActivityPlug {

    public static void launch(com.iflytek.newclass.app_student.modules.punchHomework.MarkErrorActivity arg0) {
    }
}
