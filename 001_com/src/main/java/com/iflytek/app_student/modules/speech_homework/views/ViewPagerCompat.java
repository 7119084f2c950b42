/*
 * Adds switches to ViewPager. setSwipeEnabled turns user swiping on or off, setFakeDragging starts
 * or ends a fake drag and blocks touch interception meanwhile, and arrowScroll passes on only left
 * and right focus moves. Exceptions thrown by ViewPager's touch handling are caught here and the
 * event is reported as unhandled.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ViewPagerCompat extends ViewPager {

    private boolean fakeDragging = false;
    private boolean swipeEnabled = true;

    public ViewPagerCompat(Context context, AttributeSet attrs) {

        super( context, attrs );

        if (isInEditMode()) {
            return;
        }

    }

    /**
     * Begins or ends the pager's fake drag only on a real state change, so repeated calls with the
     * same value make no duplicate begin or end calls.
     */
    public void setFakeDragging(boolean val) {
        if (val && !isFakeDragging()) {
            beginFakeDrag();
        }
        else if (!val && isFakeDragging()) {
            endFakeDrag();
        }

        fakeDragging = val;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep every touch while swiping is off or a fake drag is active.
        if (swipeEnabled && !fakeDragging) {
            try {
                return super.onInterceptTouchEvent( ev );
            }
            catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the pager lands here and the event counts as
                // not intercepted.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every exception from the pager's touch handling is swallowed, returning false.
        if (swipeEnabled) {
            try {
                return super.onTouchEvent( ev );
            }
            catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {

        // Keyboard paging is disabled during a fake drag.
        if (fakeDragging) {
            return false;
        }
        else if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
            return super.arrowScroll( direction );
        }

        // Other directions are compeletely blocked
        return false;

    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

}
