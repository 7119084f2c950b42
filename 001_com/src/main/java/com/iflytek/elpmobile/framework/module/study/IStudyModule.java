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
}
