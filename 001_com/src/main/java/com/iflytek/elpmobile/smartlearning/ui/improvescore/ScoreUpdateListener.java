package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.animation.ValueAnimator;

/** Shows each value of the score count-up. */
public class ScoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ImproveScoreFragment fragment;

    public ScoreUpdateListener(ImproveScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.setScoreView((Float) animation.getAnimatedValue());
    }
}
