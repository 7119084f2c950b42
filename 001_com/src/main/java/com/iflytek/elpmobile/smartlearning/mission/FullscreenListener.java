package com.iflytek.elpmobile.smartlearning.mission;

import com.iflytek.elpmobile.smartlearning.ui.exam.ExamReportType;

import com.iflytek.elpmobile.smartlearning.ui.exam.FreeIntroductionListener;

import com.iflytek.elpmobile.smartlearning.ui.exam.ExamSubjectChangeSource;

import android.view.View;

public class FullscreenListener implements FreeIntroductionListener, View.OnClickListener, ExamSubjectChangeSource {
    public FullscreenListener(MissionStudyActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadRetryData(ExamReportType arg0) {
    }
}
