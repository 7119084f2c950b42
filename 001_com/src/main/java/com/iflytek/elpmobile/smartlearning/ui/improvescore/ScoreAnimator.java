package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.animation.ValueAnimator.AnimatorUpdateListener;

public class ScoreAnimator {
    public ScoreAnimator(float arg0, AnimatorUpdateListener arg1) {
    }
    public Object animator;
}
