/*
 * Base for view animations. A subclass adds animators to the shared AnimatorSet in animate, and
 * start centres the pivot, calls animate, then starts the set. The duration defaults to 700 ms and
 * subclasses read it from the protected field.
 */
package com.iflytek.elpmobile.framework.ui.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseEffect {

    private static final int DEFAULT_DURATION = 700;

    private AnimatorSet animatorSet;

    protected long duration = DEFAULT_DURATION;

    public BaseEffect() {
        this.animatorSet = new AnimatorSet();
    }

    public void start(View view) {
        setPivot(view);
        animate(view);
        animatorSet.start();
    }

    public void setPivot(View view) {
        // Uses the measured size, so on a view not yet measured both values are 0 and the pivot
        // sits at the top-left corner.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0F);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0F);
    }

    protected abstract void animate(View view);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Takes effect only if called before start, because animate reads duration when it builds its
     * animators.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
