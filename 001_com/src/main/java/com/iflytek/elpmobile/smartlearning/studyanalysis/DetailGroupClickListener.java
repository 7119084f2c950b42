package com.iflytek.elpmobile.smartlearning.studyanalysis;

public class DetailGroupClickListener {
    public DetailGroupClickListener(StudyAnalysisActvity arg0) {
    }
}
