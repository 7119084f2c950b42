/*
 * ListView that changes only how it measures its height, asking to be as tall as all of its rows
 * instead of a fixed scrolling window.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Des:个性化讲义关联章节列表ListView
 */
public class PersonalizedChapterListView extends ListView{
    public PersonalizedChapterListView(Context context) {
        super(context);
    }

    public PersonalizedChapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizedChapterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE>>2 is the largest size that fits in a MeasureSpec, whose top two bits
        // hold the mode. With AT_MOST, ListView measures every row and reports their total height,
        // while the width spec passes through unchanged.
        int measureSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,measureSpec);
    }
}
