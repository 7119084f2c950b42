package com.iflytek.elpmobile.smartlearning.studyanalysis;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Shows the "answer questions to save the fish" button, bobbing, once per screen. */
public class StudyButtonShowRunnable implements Runnable {

    private final StudyAnalysisActvity activity;

    public StudyButtonShowRunnable(StudyAnalysisActvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.rescueShown = true;
        activity.studyButton.setVisibility(View.VISIBLE);
        float lift = activity.getResources().getDisplayMetrics().density * 6;
        TranslateAnimation bob = new TranslateAnimation(0, 0, 0, -lift);
        bob.setDuration(500);
        bob.setRepeatMode(Animation.REVERSE);
        bob.setRepeatCount(Animation.INFINITE);
        activity.studyButton.startAnimation(bob);
    }
}
