package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.animation.DecelerateInterpolator;

/** Counts the score up from 0 to the target in one second. */
public class ScoreAnimator {

    public final ValueAnimator animator;

    public ScoreAnimator(float target, AnimatorUpdateListener listener) {
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
    }
}
