/*
 * Turns a view about its vertical axis from -90 degrees (edge-on) to 0 (facing the viewer), using
 * the duration set on the base effect.
 */
package com.iflytek.elpmobile.framework.ui.effects;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class RotateYEffect extends BaseEffect {

    @Override
    protected void animate(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", new float[]{-90, 0});
        animator.setDuration(duration);
        getAnimatorSet().playTogether(new Animator[]{animator});
    }
}
