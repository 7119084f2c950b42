package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The slide picture's move on the intro screen: touches on the form wait while it moves; when it
 * has arrived the form shows, the header drops in (MSG_SHOW_HEADER) and the picture's frames start
 * (LoadTask).
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final Alading_Start_Slide activity;

    public AnimationEndListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.touchEnabled = true;
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.handler.sendEmptyMessage(1003);
        activity.handler.post(activity.loadTask);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.touchEnabled = false;
    }
}
