/*
 * A ScrollView that sizes itself to its content but grows no taller than maxHeight. When maxHeight
 * is non-zero, onMeasure replaces the parent's height spec with AT_MOST maxHeight, so the parent's
 * own limit is not applied. E.g. with maxHeight 300, content 500 tall measures 300 and scrolls,
 * while content 120 tall measures 120. A maxHeight of 0 leaves the parent's spec unchanged; that
 * is the value from the plain constructor and from XML without the attribute.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;

/**
 * 自适应内容的ScrollView，受最大高度影响
 */
public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0);
        array.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0);
        array.recycle();
    }

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != 0) {
			try {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
			}catch (Exception e){
				ThrowableExtension.printStackTrace(e);
			}
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Read on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
