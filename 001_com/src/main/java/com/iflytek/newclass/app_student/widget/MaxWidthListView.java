/*
 * Sizes a ListView to fit its widest row. On each measure pass it gets a view for every adapter
 * row, measures it with no limits, and forces the width to the widest row plus the left and right
 * padding. With more than six rows, the height is also fixed at six times the first row's height,
 * so six rows show and the rest scroll. With six or fewer rows, the parent's height spec is used
 * unchanged.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MaxWidthListView extends ListView {


    public MaxWidthListView(Context context) {
        super(context);
    }

    public MaxWidthListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked out on every measure pass, so the cost grows with the number of adapter rows.
        int maxItemWidth = measureMaxItemWidth()+getPaddingLeft()+getPaddingRight();
        // Example: 10 rows with a first row 48 px tall give an exact height of 6 * 48 = 288 px.
        if(getAdapter().getCount() > 6){
            int maxItemHeight = measureListHeight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxItemWidth,
                    MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxItemHeight,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxItemWidth,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    private int measureMaxItemWidth() {
        int adapterCount = getAdapter().getCount();
        int maxItemWidth = 0;
        View view = null;
        for (int i = 0; i < adapterCount; i++) {
            // The previous result is passed back as the convert view, so the adapter may rebind
            // one view for every row.
            view = getAdapter().getView(i, view, MaxWidthListView.this);
            if (view != null) {
                // A spec of 0 is UNSPECIFIED with size 0 in both directions, which gives each row
                // its natural size.
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxItemWidth) {
                    maxItemWidth = view.getMeasuredWidth();
                }
            }
        }
        return maxItemWidth;
    }


    private int measureListHeight() {
        int maxItemHeight = 0;
        int adapterCount = getAdapter().getCount();
        if(adapterCount>0){
            View view = null;
            view = getAdapter().getView(0, view, MaxWidthListView.this);
            view.measure(0, 0);
            // Caps the height at six rows; only the first row is measured, so every row is assumed
            // to have its height.
            if (adapterCount > 6) {
                maxItemHeight = view.getMeasuredHeight()*6;
            }else{
                maxItemHeight = view.getMeasuredHeight()*adapterCount;
            }
        }
       return maxItemHeight;
    }

}
