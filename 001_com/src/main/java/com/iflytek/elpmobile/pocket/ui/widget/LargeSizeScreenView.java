/*
 * Turns raw touches into callbacks on an optional gesture listener: down, horizontal moves, and on
 * release either a swipe or a click. A move is reported only when the horizontal distance from the
 * down point is at least 15 pixels and greater than the vertical distance; the same test on
 * release chooses swipe over click. Without a listener, touches get the frame's default handling.
 * With one, every event is consumed here.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 大屏控件
 */
public class LargeSizeScreenView extends FrameLayout {

    /**
     * 手势监听器
     */
    private OnGestureScrollListener mListener;

    /**
     * 设置手势监听器
     */
    public void setOnGestureScrollListener(OnGestureScrollListener listener) {
        //为手势监听器赋值
        mListener = listener;
    }

    /**
     * 起点X坐标
     */
    private float mStartX;
    /**
     * 起点Y坐标
     */
    private float mStartY;
    /**
     * 终点X坐标
     */
    private float mEndX;
    /**
     * 终点Y坐标
     */
    private float mEndY;
    /**
     * 上一个X坐标
     */
    private float mLastX;
    /**
     * 是否首次滑动
     */
    private boolean mIsFirst = true;

    public LargeSizeScreenView(@NonNull Context context) {
        this(context,null);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mListener == null) {
            //交由默认处理
            return super.onTouchEvent(event);
        }
        //判断UI事件类型
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //1.按下事件
                //赋值：起点X坐标
                mStartX = event.getX();
                //赋值：起点Y坐标
                mStartY = event.getY();
                // Reset so the first move uses the down X as its previous position.
                mIsFirst = true;
                if(mListener != null) {
                    mListener.onGestureDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //2.移动事件
                //记录上一个X坐标
                if (mIsFirst) {
                    // mLastX holds the X of the previous move event, or of the down event for the
                    // first move, so the listener can work out the step since then as end-last.
                    // Example: down at 100, then moves to 120 and 135: the second move reports
                    // start 100, end 135, last 120.
                    mLastX = mStartX;
                    mIsFirst = false;
                } else {
                    // mEndX is updated on every move, even when no callback fires, so last is
                    // always the previous move event.
                    mLastX = mEndX;
                }
                //赋值：终点X坐标
                mEndX = event.getX();
                //赋值：终点Y坐标
                mEndY = event.getY();
                //横向滑动距离达到阈值且大于纵向滑动距离
                if (!(Math.abs(mEndX - mStartX) < 15) && !(Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY))) {
                    if(mListener != null) {
                        mListener.onGestureMove(mStartX,mEndX,mLastX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release is judged against the down point, not the last move, so a drag that ends
                // within 15 pixels of where it started counts as a click. Example: start 100, up
                // at 108 gives 8, which is a click.
                mEndX = event.getX();
                //赋值：终点Y坐标
                mEndY = event.getY();
                //横向滑动距离小于阈值或不大于纵向滑动距离时视为点击
                if (Math.abs(mEndX - mStartX) < 15 || Math.abs(mEndX - mStartX) <= Math.abs(mEndY - mStartY)) {
                    //手势点击
                    if(mListener != null) {
                        mListener.onGestureClick();
                    }
                } else {
                    if(mListener != null) {
                        // Called only for a horizontal swipe; a click never also reports up.
                        mListener.onGestureUp(mStartX,mEndX);
                    }
                }
                break;
        }
        // Every event is consumed, so the down is claimed and later events come here.
        // ACTION_CANCEL matches no case, so a cancelled gesture ends without an up or click
        // callback.
        return true;
    }

    public interface OnGestureScrollListener {
        /**
         * 手势按下监听
         */
        void onGestureDown();
        /**
         * 手势滑动监听
         *
         * @param start 起始坐标位置
         * @param end 终点坐标位置
         * @param last 上一个X坐标位置
         */
        void onGestureMove(float start,float end,float last);
        /**
         * 手势抬起监听
         *
         * @param start 起始坐标位置
         * @param end 终点坐标位置
         */
        void onGestureUp(float start,float end);
        /**
         * 手势点击监听
         */
        void onGestureClick();
    }
}
