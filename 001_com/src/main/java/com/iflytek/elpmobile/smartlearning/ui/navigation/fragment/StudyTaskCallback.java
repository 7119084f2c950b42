package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class StudyTaskCallback {
    public StudyTaskCallback(MainEnterFragment arg0) {
    }
}
