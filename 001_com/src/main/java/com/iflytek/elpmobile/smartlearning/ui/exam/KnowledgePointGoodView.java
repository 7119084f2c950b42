package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;

public class KnowledgePointGoodView {
    public KnowledgePointGoodView(Activity arg0) {
    }

    public void setVisibility(int arg0) {
    }

    public void showPanel() {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public void showActionButton() {
    }
}
