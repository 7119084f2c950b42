package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;

public class IntroductionView {
    public IntroductionView(Activity arg0) {
    }

    public void setIntroduction(String arg0) {
    }

    public void setListener(AllSubjectsExamReportFragment arg0) {
    }

    public void showPanel() {
    }

    public void hidePanel() {
    }

    public void showActionButton() {
    }
}
