/*
 * An ExpandableListView whose only change is how it measures its height; both constructors hand
 * their arguments straight to the platform view.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableListViewCanInScrollView extends ExpandableListView {

    public ExpandableListViewCanInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListViewCanInScrollView(Context context) {
        super(context);
    }

    /**
     * MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to fit
     * the remaining 30 bits. AT_MOST with that huge limit lets the list report the full height of
     * its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // 按全部内容的高度测量，使列表可以嵌在 ScrollView 中完整显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
