package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreReport;

public class LoseScoreDifficultyView {
    public LoseScoreDifficultyView(Activity arg0) {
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
