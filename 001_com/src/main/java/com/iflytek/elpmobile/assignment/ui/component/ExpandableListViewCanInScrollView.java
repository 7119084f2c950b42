/*
 * Expandable list that grows to the full height of all its rows instead of scrolling itself, so an
 * enclosing ScrollView does the scrolling.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可以和ScrollView共用的ListView
 */
public class ExpandableListViewCanInScrollView extends ExpandableListView {

    public ExpandableListViewCanInScrollView(Context context) {
        super(context);
    }

    public ExpandableListViewCanInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps this huge AT_MOST height within the 30 size bits that MeasureSpec leaves
        // beside its mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
