package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamScoreLevel;

public class ReachStandardView {
    public ReachStandardView(Activity arg0) {
    }

    public void setScoreLevel(ExamScoreLevel arg0) {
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
