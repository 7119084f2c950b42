package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class ClearAnimationTask implements Runnable {
    public ClearAnimationTask(StudyFragment arg0) {
    }

    @Override
    public void run() {
    }
}
