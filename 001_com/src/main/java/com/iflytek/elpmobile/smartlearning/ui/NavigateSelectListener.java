package com.iflytek.elpmobile.smartlearning.ui;

public class NavigateSelectListener {
    public NavigateSelectListener(StudyActivity arg0) {
    }
}
