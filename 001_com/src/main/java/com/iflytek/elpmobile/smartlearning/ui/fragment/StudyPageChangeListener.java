package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class StudyPageChangeListener {
    public StudyPageChangeListener(StudyFragment arg0) {
    }
}
