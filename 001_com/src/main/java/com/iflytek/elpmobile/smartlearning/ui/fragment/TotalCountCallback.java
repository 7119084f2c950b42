package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class TotalCountCallback {
    public TotalCountCallback(StudyFragment arg0) {
    }
}
