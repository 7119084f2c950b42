package com.iflytek.elpmobile.framework.module.report;

import android.content.Context;

/** The exam report entry of the page plug (plug 4): see ExamReportService, which is one. */
public interface IReportModule {

    void openReport(Context context);
}
