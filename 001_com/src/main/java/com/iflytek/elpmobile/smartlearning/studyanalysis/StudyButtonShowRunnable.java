package com.iflytek.elpmobile.smartlearning.studyanalysis;

public class StudyButtonShowRunnable {
    public StudyButtonShowRunnable(StudyAnalysisActvity arg0) {
    }
}
