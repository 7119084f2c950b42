package com.iflytek.elpmobile.study.locker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves a view back to a vertical position after a drag, carrying on the finger's speed: the view
 * first coasts in the direction it was flung (slowing down), then settles at the target. A fling
 * from the target itself makes a short bounce. The listener hears when the view has settled.
 */
public class FlingHelper {

    /** Told when a fling has come to rest. */
    public interface FlingListener {
        void onFlingSettled();
    }

    private static final long MIN_DURATION_MS = 150;
    private static final long MAX_DURATION_MS = 400;
    /** How far (in seconds of the start speed) the view coasts before turning back. */
    private static final float COAST_SECONDS = 0.08f;

    private ValueAnimator animator;

    /**
     * @param view     the view to move (its translationY)
     * @param from     the current translationY
     * @param to       the translationY to settle at
     * @param velocity the finger's speed in px/s (negative is up)
     */
    public void fling(final View view, float from, int to, int velocity, final FlingListener listener) {
        stop();
        float coast = velocity * COAST_SECONDS;
        // The view may not overshoot below its resting place.
        float peak = Math.min(from + coast, Math.max(from, to));
        float[] values = Math.abs(peak - from) < 1f ? new float[]{from, to} : new float[]{from, peak, to};
        if (values.length == 2 && Math.abs(from - to) < 1f && velocity != 0) {
            // A tap-fling at rest: a short hop up and back.
            float hop = Math.min(Math.abs(velocity) * COAST_SECONDS, view.getHeight() / 8f);
            values = new float[]{from, from - hop, to};
        }
        float distance = 0;
        for (int i = 1; i < values.length; i++) {
            distance += Math.abs(values[i] - values[i - 1]);
        }
        long duration = (long) Math.max(MIN_DURATION_MS, Math.min(MAX_DURATION_MS, distance / 3f));
        animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFlingSettled();
                }
            }
        });
        animator.start();
    }

    /** Stops a running fling where it is (the listener is not told). */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
