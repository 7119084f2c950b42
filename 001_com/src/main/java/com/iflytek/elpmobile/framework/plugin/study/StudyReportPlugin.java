package com.iflytek.elpmobile.framework.plugin.study;

// Written from its callers.
public class StudyReportPlugin {

    public static void openTopicSet(android.content.Context arg0, android.content.Intent arg1) {
    }

    public static void openHome(android.content.Context arg0) {
    }
}
