package com.iflytek.elpmobile.smartlearning.ui;

import android.view.animation.Animation;

/** The intro screen's header (its skip button) dropping in: it can be tapped once it has settled. */
public class HeaderAnimationListener implements Animation.AnimationListener {
    private final Alading_Start_Slide activity;

    public HeaderAnimationListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.skipLayout.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.skipLayout.setClickable(false);
    }
}
