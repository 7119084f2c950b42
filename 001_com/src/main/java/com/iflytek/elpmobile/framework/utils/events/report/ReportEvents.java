package com.iflytek.elpmobile.framework.utils.events.report;

// Written from its callers.
public class ReportEvents {

    public static void onViewSingleSubjectReport(android.content.Context arg0, java.lang.String arg1) {
    }
}
