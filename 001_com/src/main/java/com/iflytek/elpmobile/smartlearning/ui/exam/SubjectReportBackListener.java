package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The back button of the subject report: closes the report. */
public class SubjectReportBackListener implements HeadViewListener {

    private final SingleSubjectExamReportActivity host;

    public SubjectReportBackListener(SingleSubjectExamReportActivity host) {
        this.host = host;
    }

    @Override
    public void onLeftViewClick() {
        host.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
