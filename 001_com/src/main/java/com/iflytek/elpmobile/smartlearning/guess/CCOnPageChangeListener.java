/*
 * Page listener that styles a carousel around the selected page. The neighbours on each side
 * shrink to 0.8 scale and alpha, and the selected page animates from 0.9 scale back to full size.
 * All three slide in from an offset whose sign follows the swipe direction. Pages are found by an
 * Integer tag equal to their data index, using the mDataSize and mCurPosition kept by the parent
 * class.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CCOnPageChangeListener extends COnPageChangeListener {
    private static final float MIN_SCALE = 0.8f;

    public CCOnPageChangeListener(View parent, ViewPager viewPager) {
        super(parent, viewPager);
    }

    private boolean mInit = false;

    public void onCreateViewStatus(View view, int position) {
        if (mInit) {
            return;
        }
        mInit = true;

    }

    /**
     * Offset in pixels that pages start from before sliding back to 0: +100 after moving forward,
     * -100 after moving back.
     */
    protected float mMoveDis = 0;

    private void setViewScale(View view, float scale) {
        if (view == null) {
            return;
        }
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        // Alpha is 1 only for exactly full scale; any other scale gets 0.8.
        if (scale == 1) {
            ViewHelper.setAlpha(view, 1);
        } else {
            ViewHelper.setAlpha(view, 0.8f);
        }
    }

    protected void translationView(View view, float mDis) {
        if (view == null) {
            return;
        }
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", mDis, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animX);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    private void setMidleViewScale(View view) {
        if (view == null) {
            return;
        }
        ViewHelper.setAlpha(view, 1);
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
        ObjectAnimator animTraX = ObjectAnimator.ofFloat(view, "translationX", mMoveDis, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animX).with(animY).with(animTraX);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    public void refreshViewsStatus() {
        View leftView = null;
        View rightView = null;
        View midView = null;

        // With no data all three views stay null, and every helper below returns early.
        if (mDataSize > 0) {
            // Adding mDataSize keeps the modulo non-negative at position 0. With 5 items at
            // position 5000, the left tag is 4, the right tag is 1 and the middle tag is 0.
            leftView = mViewPager.findViewWithTag((mCurPosition + mDataSize - 1) % mDataSize);
            rightView = mViewPager.findViewWithTag((mCurPosition + mDataSize + 1) % mDataSize);
            midView = mViewPager.findViewWithTag(mCurPosition % mDataSize);
        }

        setViewScale(leftView, MIN_SCALE);
        setViewScale(rightView, MIN_SCALE);
        setMidleViewScale(midView);
        translationView(leftView, mMoveDis);
        translationView(rightView, mMoveDis);
    }

    public void onPageSelected(int arg0) {
        // This is computed before super updates mCurPosition, so it compares the old position with
        // the new one. Computing it after super would always give +100.
        mMoveDis = (mCurPosition > arg0) ? -100 : 100;
        super.onPageSelected(arg0);
        refreshViewsStatus();
    }
}
