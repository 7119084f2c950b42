package com.iflytek.elpmobile.smartlearning.studytask.coin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the coin has turned, it stops being drawn. */
public class AnimatorEndListener extends AnimatorListenerAdapter {

    private final MySurfaceView view;

    public AnimatorEndListener(MySurfaceView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.renderEnabled = false;
        view.setRenderMode(android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
