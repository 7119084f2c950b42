package com.iflytek.elpmobile.framework.service.report;

import android.content.Context;
import android.view.View;

/**
 * The exam report entries of the page plug (plug 4, a PluginPageLauncher): opening the report is
 * opening the plug's page, the volume view is the plug's page view.
 */
public interface ExamReportService extends com.iflytek.elpmobile.framework.module.report.IReportModule {

    void openPage(Context context);

    View createPageView(Context context);

    @Override
    default void openReport(Context context) {
        openPage(context);
    }

    default View createVolumeView(Context context) {
        return createPageView(context);
    }
}
