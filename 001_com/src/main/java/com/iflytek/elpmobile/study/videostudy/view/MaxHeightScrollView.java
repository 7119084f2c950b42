/*
 * ScrollView whose height is capped at maxHeight: when a nonzero cap is set, onMeasure replaces
 * the parent's height spec with an AT_MOST spec of that size, so the view wraps short content and
 * scrolls once content passes the cap.
 */
package com.iflytek.elpmobile.study.videostudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.iflytek.elpmobile.AppResources;

/**
 * 带有最大高度的自定义scrollview
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * Cap in pixels; 0 means no cap and the parent's spec is used unchanged.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(AppResources.styleable.MaxHeightScrollView_maxHeight, 0);
        a.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(AppResources.styleable.MaxHeightScrollView_maxHeight, 0);
        a.recycle();
    }

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != 0) {
            try {
                // The parent's own height limit is discarded, so the cap applies whether the
                // parent allows more or less.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int height) {
        // Read on the next onMeasure.
        maxHeight = height;
    }
}
