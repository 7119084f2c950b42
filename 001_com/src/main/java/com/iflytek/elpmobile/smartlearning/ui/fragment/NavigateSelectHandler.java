package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class NavigateSelectHandler {
    public NavigateSelectHandler(StudyFragment arg0) {
    }
}
