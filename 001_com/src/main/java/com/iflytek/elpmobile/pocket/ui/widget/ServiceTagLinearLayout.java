/*
 * Keeps a horizontal row of tags on one line. After normal measurement it hides the first child
 * that would overflow and every child after it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 单行标签布局，放不下的子 View 会被隐藏
 */

public class ServiceTagLinearLayout extends LinearLayout {

    public ServiceTagLinearLayout(Context context) {
        this(context, null);
    }

    public ServiceTagLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceTagLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = getMeasuredWidth();
        int childCount = getChildCount();
        // Stays -1 when everything fits. A value of 0, meaning the first child alone overflows,
        // also hides nothing because of the count > 0 test.
        int count = -1;
        int width = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (layoutParams != null) {
                    width += view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    int padding = getPaddingLeft() + getPaddingRight();
                    // Example: measured width 300, padding 10 on each side, and three 100-wide
                    // children without margins. After the third child the sum is 300 + 20 > 300,
                    // so count becomes 2 and only that child is hidden.
                    if (width + padding > maxWidth) {
                        count = i;
                        break;
                    }
                }
            }
        }
        if (count > 0) {
            for (int i = count; i < childCount; i++) {
                // This class never makes a child it set to GONE visible again.
                getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
