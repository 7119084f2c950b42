package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class ClearAnimationTask {
    public ClearAnimationTask(StudyFragment arg0) {
    }
}
