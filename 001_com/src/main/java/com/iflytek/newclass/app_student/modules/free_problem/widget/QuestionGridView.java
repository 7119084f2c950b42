/*
 * GridView whose height is measured as if almost unbounded, so it takes the full height of all its
 * rows instead of scrolling inside itself.
 */
package com.iflytek.newclass.app_student.modules.free_problem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class QuestionGridView extends GridView {
    public QuestionGridView(Context context) {
        super(context);
    }

    public QuestionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the bits a MeasureSpec leaves for size,
        // because its top two bits hold the mode.
        int completeExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, completeExpandSpec);
    }
}
