/*
 * A GridView that measures itself tall enough for every row instead of scrolling on its own, so it
 * can sit inside a scrolling parent.
 */
package com.iflytek.app_student.modules.free_problem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 描述：答题卡
 */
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

        // AT_MOST with a very large limit lets the grid report its full content height. The shift
        // by 2 keeps the size clear of the two top bits that hold the measure-spec mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
