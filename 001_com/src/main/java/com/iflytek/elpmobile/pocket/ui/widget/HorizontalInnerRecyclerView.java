/*
 * Lets a horizontal RecyclerView sit inside a parent that also scrolls. Each touch sequence
 * decides whether the parent may intercept: horizontal drags stay with this view and vertical
 * drags go to the parent.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 水平内嵌RecyclerView自定义类
 */
public class HorizontalInnerRecyclerView extends RecyclerView {

    /**
     * 代码创建时使用的构造
     */
    public HorizontalInnerRecyclerView(Context context) {
        this(context,null);
    }

    /**
     * 有参构造
     */
    public HorizontalInnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //保存触发当前UI事件的最后临时X坐标值
    private float mLastMotionX;
    //保存触发当前UI事件的最后临时Y坐标值
    private float mLastMotionY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //没有父控件时按默认方式分发
        if (getParent() == null) {
            // With no parent there is nothing to ask about interception.
            return super.dispatchTouchEvent(ev);
        }
        //获取当前触发UI事件的X坐标值
        float currentX = ev.getX();
        //获取当前触发UI事件的Y坐标值
        float currentY = ev.getY();
        //判断对应当前触发的UI事件类型
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //1.按下事件：请求父控件不要拦截子控件UI事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // The down point is kept for the whole gesture, so each move delta is measured
                // from it, not from the previous move. Example: down at (100,100) and a move to
                // (130,140) gives dx 30 and dy 40, so the parent may take over.
                mLastMotionX = currentX;
                mLastMotionY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                //2.移动事件：
                //计算X坐标的偏移量
                int deltaX = (int) (ev.getX() - mLastMotionX);
                //计算Y坐标的偏移量
                int deltaY = (int) (ev.getY() - mLastMotionY);
                //假使Y坐标的偏移量大于X坐标的偏移量，纵向滚动
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    //允许父控件拦截子控件UI事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //请求父控件不要拦截子控件UI事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // If the deltas are equal, the else branch keeps the gesture with this view.
                break;
            case MotionEvent.ACTION_UP:
                //3.抬起事件
            case MotionEvent.ACTION_CANCEL:
                //4.取消事件（由于其他拦截操作，导致子控件无事件触发）
                //允许父控件拦截子控件UI事件
                getParent().requestDisallowInterceptTouchEvent(false);
                // Up falls through to the cancel case, so both give interception back to the
                // parent.
                break;
        }
        // The event is always passed on after the flag is set, so the RecyclerView still scrolls
        // itself.
        return super.dispatchTouchEvent(ev);
    }

}
