/*
 * Measures the grid to the full height of all its rows instead of scrolling, so it can sit inside
 * another scrolling container.
 */
package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TeacherNoticeImgGridView extends GridView {

    public TeacherNoticeImgGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeacherNoticeImgGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in its low 30 bits, and MAX_VALUE >> 2 fits there. With
        // AT_MOST the grid asks for as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
