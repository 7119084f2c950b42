package com.iflytek.elpmobile.framework.module.study;

// Written from its callers.
public class IStudyModule {

    public void openStudyMission(android.content.Context arg0) {
    }

    public void openLocker(android.content.Context arg0) {
    }

    public void openLockerSetup(android.content.Context arg0) {
    }

    public void openPk(android.content.Context arg0) {
    }







    public static com.iflytek.elpmobile.framework.module.study.IStudyModule getModule(int arg0, java.lang.Class<?> arg1) {
        return null;
    }

    public static Object getModule(int arg0) {
        return null;
    }

    public static void launchPlugin(com.iflytek.elpmobile.smartlearning.ui.studytask.DailyTaskActivity arg0, java.lang.Object arg1, java.lang.Object arg2, Object arg3) {
    }

    public static void openProduct(android.content.Context arg0, java.lang.Object arg1, java.lang.Object arg2, Object arg3) {
    }
}
