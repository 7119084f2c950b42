/*
 * A ViewPager whose swiping is switched by setScrollble. While the flag is false, it claims every
 * touch event and feeds it to a GestureDetector driven by a PageGestureListener built with this
 * pager, and the base class never scrolls. While the flag is true, touches reach ViewPager's
 * normal handling, and the detector still sees each one.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.grade.utils.ScrollDuration;

public class NoScrollerViewPager extends ViewPager {

    private static final int SNAP_VELOCITY = 500;

    private static final long MIN_WAITING_TIME = 500;

    private GestureDetector mGesture;

    /**
     * Starts false, so a new pager does not swipe until setScrollble(true) is called.
     */
    private boolean scrollble = false;

    GuessPageAdapter mGuessPageAdapter = null;

    View mCurView = null;

    ScrollDuration mDuration = new ScrollDuration();

    private GestureDetector.OnGestureListener mOnGesture = new PageGestureListener(this);

    public NoScrollerViewPager(Context context) {
        super(context);
        init();
    }

    public NoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGesture = new GestureDetector(getContext(), mOnGesture);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true intercepts from the first event, so child page views receive no touches
        // while swiping is off.
        return scrollble ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the scroll check, in both modes.
        mGesture.onTouchEvent(event);
        return scrollble ? super.onTouchEvent(event) : true;
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

}
