package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;

public class KnowledgePointBadView {
    public KnowledgePointBadView(Activity arg0) {
    }

    public void setVisibility(int arg0) {
    }

    public void showPanel() {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public void showActionButton() {
    }
    public void bindFirstLevel(Object arg0) {
    }

    public void bindSecondLevel(Object arg0) {
    }

    public void bindThirdLevel(Object arg0) {
    }
}
