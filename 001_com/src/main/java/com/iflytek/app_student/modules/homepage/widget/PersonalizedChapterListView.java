/*
 * A ListView that measures the height of all its content so it can sit inside a scrolling parent.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 专门为ScrollView添加嵌套的ListView。解决listview只显示一个Item的问题
 */
public class PersonalizedChapterListView extends ListView {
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
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec. With AT_MOST, the list
        // measures every row and reports their total height rather than one row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
