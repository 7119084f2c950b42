package com.iflytek.elpmobile.framework.service.report;

// Written from its callers.
public class ExamReportService {

    public android.view.View createVolumeView(android.content.Context arg0) {
        return null;
    }

    public void openReport(android.content.Context arg0) {
    }
}
