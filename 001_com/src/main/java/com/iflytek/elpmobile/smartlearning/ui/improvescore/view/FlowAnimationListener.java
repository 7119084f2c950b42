package com.iflytek.elpmobile.smartlearning.ui.improvescore.view;

import android.view.animation.Animation;

import android.widget.TextView;

public class FlowAnimationListener implements Animation.AnimationListener {
    public FlowAnimationListener(KeywordsFlow arg0, TextView arg1) {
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
