package com.iflytek.elpmobile.smartlearning.studyanalysis;

public class StudyButtonShowRunnable implements Runnable {
    public StudyButtonShowRunnable(StudyAnalysisActvity arg0) {
    }

    @Override
    public void run() {
    }
}
