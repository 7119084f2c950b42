/*
 * Builds a single fade-in animator for a view, taking its alpha from a start value up to fully
 * opaque.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaInAnimator implements AnimatorProvider {

    /**
     * The default start is fully transparent, so the fade runs from invisible to opaque.
     */
    private static final float DEFAULT_ALPHA = 0.0F;

    private final float startAlpha;

    public AlphaInAnimator() {
        this(DEFAULT_ALPHA);
    }

    public AlphaInAnimator(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", this.startAlpha, 1)};
    }

}
