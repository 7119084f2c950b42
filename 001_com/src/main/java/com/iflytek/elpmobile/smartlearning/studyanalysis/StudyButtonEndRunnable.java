package com.iflytek.elpmobile.smartlearning.studyanalysis;

public class StudyButtonEndRunnable {
    public StudyButtonEndRunnable(StudyAnalysisActvity arg0) {
    }
}
