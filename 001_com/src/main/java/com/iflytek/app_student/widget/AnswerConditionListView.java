/*
 * A ListView that asks for its full content height instead of scrolling by itself, so a parent
 * lays out every row.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AnswerConditionListView extends ListView{

    public AnswerConditionListView(Context context) {
        super(context);
    }

    public AnswerConditionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerConditionListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with a very large AT_MOST height so that all items are laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
