package com.iflytek.elpmobile.framework.plugin.activator;

// Written from its callers.
public class HomeworkPluginActivator {

    public static void finishHomework(com.iflytek.newclass.app_student.modules.personal_manual.PersonalManualAnswerCard arg0) {
    }
}
