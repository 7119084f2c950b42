package com.iflytek.elpmobile.smartlearning.guess;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of the locked guess pager: a fast horizontal fling turns one page (at most one turn
 * per half second); a tap goes to the page shown.
 */
public class PageGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SNAP_VELOCITY = 500;
    private static final long MIN_WAITING_TIME = 500;

    private final NoScrollerViewPager pager;
    private long lastTurn;

    public PageGestureListener(NoScrollerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        long now = System.currentTimeMillis();
        if (Math.abs(velocityX) < SNAP_VELOCITY || Math.abs(velocityX) < Math.abs(velocityY)
                || now - lastTurn < MIN_WAITING_TIME) {
            return false;
        }
        lastTurn = now;
        int step = velocityX < 0 ? 1 : -1;
        pager.setCurrentItem(Math.max(0, pager.getCurrentItem() + step), true);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (pager.mCurView != null) {
            return pager.mCurView.performClick();
        }
        return false;
    }
}
