/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically farther than
 * the system touch slop. From then on, child views stop getting the gesture and the drag scrolls
 * the view.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ExpandScrollview extends ScrollView {

    private int downX;
    private int downY;
    /**
     * The device-scaled distance a move must exceed; every constructor reads it from
     * ViewConfiguration.
     */
    private int touchSlop;
    Context context;
    public ExpandScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();    }
    public ExpandScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    public ExpandScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) e.getRawY();
                // Compares raw screen Y against the down position. Example: with a slop of 8 px, a
                // 10 px move is intercepted, and a 5 px move falls through to ScrollView's own
                // handling.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

}
