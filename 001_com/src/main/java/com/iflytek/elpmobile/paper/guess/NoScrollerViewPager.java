/*
 * Stops the ViewPager's own drag handling while scrollEnabled is false, which is the default, and
 * turns pages through its own gesture detector instead. Every event reaching onTouchEvent goes to
 * the detector first. A fast horizontal fling moves at most one page. A single tap is replayed
 * onto the visible page's view, so that view's click handlers still fire even though the pager
 * intercepts touches.
 */
package com.iflytek.elpmobile.paper.guess;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.IntervalLimiter;

/**
 * 无法滑动的ViewPager控件
 *
 */
public class NoScrollerViewPager extends ViewPager {
    
    /**
     * False by default, so a fresh pager claims every touch and its children see only the taps
     * replayed by onSingleTapConfirmed.
     */
    private boolean scrollEnabled = false;
    /**
     * Horizontal fling speed, in pixels per second as GestureDetector reports it, that must be
     * exceeded before a page turns.
     */
    private static final int flingThreshold = 500;
    /**
     * Gap handed to flingLimiter that must pass before another fling may turn a page.
     */
    private static final long flingCooldownMs = 500;
    private GestureDetector gestureDetector;
    /**
     * Read from getAdapter on the first confirmed tap and kept afterwards; the adapter must be a
     * GuessPageAdapter or the cast throws.
     */
    private GuessPageAdapter adapter = null;
    private View currentView = null;
    private IntervalLimiter flingLimiter = new IntervalLimiter();

    public NoScrollerViewPager(Context context) {
        super(context);
        initGesture();
    }
    
    public NoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }
    
    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every gesture away from the child pages, which is why taps have to
        // be dispatched to them by hand.
        if (!scrollEnabled) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets the event whether or not scrolling is enabled, so flings turn pages in
        // both modes.
        gestureDetector.onTouchEvent(event);
        if (!scrollEnabled) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return Math.abs(distanceY) <= Math.abs(distanceX);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // 要确保不能滑多页, 事实上fling只能滑一页
            if (Math.abs(velocityX) > flingThreshold && flingLimiter.isIntervalPassed(flingCooldownMs)) {
                if (velocityX < 0) {    // 向左滑
                    // 设置当前页
                    setCurrentItem(getCurrentItem() + 1, true);
                } else {         // 向右滑
                    setCurrentItem(getCurrentItem() - 1, true);
                }
                flingLimiter.updateTime();
            }
            // Reports the fling as handled whenever it was fast enough, even when the cooldown
            // blocked the page change.
            return Math.abs(velocityX) > flingThreshold;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The confirmed tap arrives as its down event, so a copy switched to ACTION_UP is sent
            // after it to give the page a full press and release.
            MotionEvent me = MotionEvent.obtain(event);
            me.setAction(MotionEvent.ACTION_UP);
            if (adapter == null) {
                adapter = (GuessPageAdapter) getAdapter();
            }
            // Pages are found by a tag equal to the position modulo the list size. Example:
            // current item 7 with 3 items gives tag 1; an empty list falls back to tag 0.
            final int pos = adapter.getListSize() > 0 ? getCurrentItem() % adapter.getListSize() : 0;
            currentView = findViewWithTag(pos);
            if (currentView != null) {
                currentView.dispatchTouchEvent(event);
                currentView.dispatchTouchEvent(me);
            }
            return true;
        }
    };


    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
