package com.iflytek.elpmobile.smartlearning.ui;

public class StudyPageChangeListener {
    public StudyPageChangeListener(StudyActivity arg0) {
    }
}
