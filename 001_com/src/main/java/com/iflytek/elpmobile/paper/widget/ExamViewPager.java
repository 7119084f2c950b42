/*
 * Pager whose height is the tallest visible child, so it can wrap its content rather than fill the
 * parent.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ExamViewPager extends FreeOffscreenPageLimitViewPager {

    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取子视图的个数
        int count = getChildCount();
        int maxHeight = 0;
        //对每个个子视图调用measure()方法对其进行测量
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {     //如果当前子视图的状态不为GONE（不可见），则进行测量。
                // Each child gets the pager's own width spec and an UNSPECIFIED height, so it
                // reports its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED));

                Log.d("ExamViewPager", "onMeasure i = " + i + " getMeasuredHeight = " + child.getMeasuredHeight());

                // For children of 300 and 450 px, the pager measures 450 plus top padding.
                if (child.getMeasuredHeight() > maxHeight) {
                    maxHeight = child.getMeasuredHeight();
                }

            }

        }

        //将重新计算出来的宽和高设定下去
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), maxHeight + getPaddingTop());
    }
}
