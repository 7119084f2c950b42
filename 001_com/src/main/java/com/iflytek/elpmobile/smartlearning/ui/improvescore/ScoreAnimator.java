package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ScoreAnimator {
    public ScoreAnimator(float arg0, AnimatorUpdateListener arg1) {
    }
    public Object animator;
}
