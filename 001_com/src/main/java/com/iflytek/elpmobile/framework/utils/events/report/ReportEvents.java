package com.iflytek.elpmobile.framework.utils.events.report;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class ReportEvents {

    public static void onViewSingleSubjectReport(android.content.Context arg0, java.lang.String arg1) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ReportEvents.onViewSingleSubjectReport", arg0, arg1);
    }
}
