/*
 * Turns raw touches into four callbacks on OnGestureScrollListener: down, horizontal move,
 * horizontal release and click. A gesture counts as horizontal once its x distance from the
 * touch-down point is at least 15 pixels and larger than its y distance. A release that does not
 * meet that test is reported as a click. With no listener set, touches go to FrameLayout's default
 * handling.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LargeSizeScreenView extends FrameLayout {

    private float mStartX;
    private float mStartY;

    private float mEndX;
    private float mEndY;

    private float mLastX;

    private boolean mIsFirst = true;

    private OnGestureScrollListener mListener;

    public void setOnGestureScrollListener(OnGestureScrollListener listener) {
        mListener = listener;
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LargeSizeScreenView(@NonNull Context context) {
        this(context, null);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a listener is set, every event is consumed by returning true, which keeps the move
        // and up events coming to this view.
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mIsFirst = true;
                if (mListener != null) {
                    mListener.onGestureDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX holds the previous move position, or the down point on the first move
                // after each down, so a listener can take endX minus lastX as the step since the
                // last event.
                if (mIsFirst) {
                    mLastX = mStartX;
                    mIsFirst = false;
                } else {
                    mLastX = mEndX;
                }
                mEndX = event.getX();
                mEndY = event.getY();
                // 仅在水平滑动距离足够且大于竖直距离时回调
                if (Math.abs(mEndX - mStartX) < 15 || Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY)) {

                } else {
                    if (mListener != null) {
                        mListener.onGestureMove(mStartX, mEndX, mLastX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mEndX = event.getX();
                mEndY = event.getY();
                // On release the whole gesture decides between click and swipe. From (100,100) to
                // (140,120), the x distance 40 beats both 15 and 20, so onGestureUp(100, 140)
                // runs. Ending at (110,100) gives a click instead.
                if (Math.abs(mEndX - mStartX) < 15 || Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY)) {
                    if (mListener != null) {
                        mListener.onGestureClick();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onGestureUp(mStartX, mEndX);
                    }
                }
                break;
        }
        return true;
    }

    public interface OnGestureScrollListener {
        void onGestureDown();

        void onGestureClick();

        void onGestureUp(float startX, float endX);

        void onGestureMove(float startX, float endX, float lastX);
    }
}
