package com.iflytek.elpmobile.smartlearning.studyanalysis;

public class StudyButtonEndRunnable implements Runnable {
    public StudyButtonEndRunnable(StudyAnalysisActvity arg0) {
    }

    @Override
    public void run() {
    }
}
