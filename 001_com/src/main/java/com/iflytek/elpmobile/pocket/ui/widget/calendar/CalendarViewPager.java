/*
 * Lets a calendar ViewPager decide, touch by touch, whether a swipe pages the calendar or goes to
 * the parent. On a down event it stops the parent from intercepting, and on a move it hands mainly
 * vertical gestures back to the parent. For horizontal moves it pages only while the month gap
 * between its own CustomDate and the static CalendarView.sShowDate stays within the bounds from
 * setLimit. The intercept and touch paths share handleEvent and the stored last-touch coordinates.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CalendarViewPager extends ViewPager {
    private float mLastX;
    private float mLastY;
    private CustomDate mCurCustomDate = new CustomDate();
    /**
     * With the defaults of 2 and 2, a rightward swipe pages for gaps of -2 to 1, and a leftward
     * swipe for gaps of -1 to 2.
     */
    private int mLow = 2;
    private int mHigh = 2;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimit(int low, int high) {
        this.mLow = low;
        this.mHigh = high;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleEvent(ev, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleEvent(ev, true);
    }

    private boolean handleEvent(MotionEvent ev, boolean isTouch) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastX is reset only on down and up, so x is the total horizontal travel. mLastY
                // is updated on each move, so y is only the latest step.
                float x = ev.getX() - mLastX;
                float y = ev.getY() - mLastY;
                // 竖向滑动大于横向滑动时，交给父控件处理
                if (Math.abs(x) < Math.abs(y)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return result;
                }

                mLastY = ev.getY();
                CustomDate date = CalendarView.sShowDate;
                if (date != null) {
                    // 相差月份
                    int margin = (mCurCustomDate.getYear() - date.getYear()) * 12 +
                            mCurCustomDate.getMonth() - date.getMonth();

                    // 在范围内，拦截手势
                    if ((x > 0 && margin >= -mHigh && margin < mLow)
                            || (x < 0 && margin <= mLow && margin > -mHigh)) {
                        return isTouch ? super.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
                    }

                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return result;
            default:
                break;

        }
        // Down, up and all other actions fall through to the normal ViewPager handling.
        result = isTouch ? super.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
        return result;
    }
}
