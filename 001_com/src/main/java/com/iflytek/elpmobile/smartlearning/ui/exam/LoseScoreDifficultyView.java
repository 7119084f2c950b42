package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreReport;

public class LoseScoreDifficultyView extends LinearLayout {
    public LoseScoreDifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoseScoreDifficultyView(Activity arg0) {
        super(arg0);
    }

    public void setListener(AllSubjectsExamReportFragment arg0) {
    }

    public void showPanel() {
    }

    public void hidePanel() {
    }

    public void setDifficultyData(DifficultyChartData arg0) {
    }

    public void showActionButton() {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public void setLostScoreReport(LostScoreReport arg0) {
    }
}
