/*
 * A ViewPager that decides for itself whether to take a gesture from its children once a finger
 * moves. It records where the touch started and claims the stream only when the drag so far is
 * more horizontal than vertical.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OutViewPager extends ViewPager {
    /**
     * These are the touch-down coordinates in pixels. They are set on ACTION_DOWN and serve as the
     * origin for every later MOVE comparison.
     */
    private int startX;
    private int startY;

    public OutViewPager(Context context) {
        this(context,null);
    }

    public OutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                // Passing DOWN to the superclass keeps the ViewPager's own drag tracking in step,
                // so it can scroll if a later MOVE is intercepted.
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercept horizontal drags, let vertical ones pass to children
                int endX = (int) (ev.getX() - startX);
                int endY = (int) (ev.getY() - startY);
                // A move of 30 px across and 10 px down gives 30 > 10, so the pager takes the
                // gesture. Equal offsets, including none, leave the gesture with the child.
                intercept = Math.abs(endX) > Math.abs(endY);
                break;
            default:
                // Up, cancel and any other action fall back to the standard ViewPager decision.
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }

        return intercept;
    }
}
