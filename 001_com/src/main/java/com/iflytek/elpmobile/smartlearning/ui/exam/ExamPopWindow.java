package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;

public class ExamPopWindow {
    public ExamPopWindow(Activity arg0) {
    }

    public ExamPopWindow(ExamReportBaseActivity arg0) {
    }

    public void setLabelClickListener(ExamReportBaseFragment arg0) {
    }

    public void setTranslationX(int arg0) {
    }

    public void addLabel(String arg0, int arg1) {
    }

    public void setVisibility(int arg0) {
    }

    public int getVisibility() {
        return 0;
    }

    public int getTranslationX() {
        return 0;
    }

    public void setSelectedIndex(int arg0) {
    }

    public void setLabelClickListener(ExamReportBaseActivity arg0) {
    }
}
