package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可定义最大高度的LinearLayout
 */

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    private int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the size of the height spec is clamped, and its mode is kept. With a cap of 1152 and a
     * spec of 2000 pixels, the layout measures against 1152. A cap of zero or less leaves the spec
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measureMode = MeasureSpec.getMode(heightMeasureSpec);
        if(maxHeight > 0 && measureHeight > maxHeight) measureHeight = maxHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureHeight, measureMode));
    }
}
