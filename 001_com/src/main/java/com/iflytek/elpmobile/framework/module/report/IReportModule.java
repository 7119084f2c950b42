package com.iflytek.elpmobile.framework.module.report;

// Written from its callers.
public class IReportModule {

    public void openReport(android.content.Context arg0) {
    }
}
