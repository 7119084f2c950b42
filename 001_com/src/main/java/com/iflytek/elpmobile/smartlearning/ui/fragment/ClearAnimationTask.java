package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

/** Stops the recommend button's spin and hides the spinning image. */
public class ClearAnimationTask implements Runnable {
    private final StudyFragment fragment;

    public ClearAnimationTask(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mRotateImg != null) {
            fragment.mRotateImg.clearAnimation();
            fragment.mRotateImg.setVisibility(View.GONE);
        }
        fragment.recommendStudy();
    }
}
