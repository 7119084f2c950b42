/*
 * Because onInterceptTouchEvent always returns true, touches never reach child views; the gestures
 * go to this layout's own onTouchEvent.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截所有触摸事件的LinearLayout
 */
public class StemLinearLayout extends LinearLayout{

    public StemLinearLayout(Context context) {
        super(context);
    }

    public StemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;   //拦截
    }
}
