package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamScoreLevel;

public class ReachStandardView extends LinearLayout {
    public ReachStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReachStandardView(Activity arg0) {
        super(arg0);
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
