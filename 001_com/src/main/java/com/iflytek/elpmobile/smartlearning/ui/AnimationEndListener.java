package com.iflytek.elpmobile.smartlearning.ui;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public AnimationEndListener(Alading_Start_Slide arg0) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
