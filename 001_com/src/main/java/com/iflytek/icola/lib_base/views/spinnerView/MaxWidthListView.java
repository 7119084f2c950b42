/*
 * Sizes a ListView to exactly the width of its widest row plus horizontal padding, ignoring the
 * width the parent offers. Each measure pass asks the adapter for every row, reusing one view as
 * the convert view, and measures it unconstrained to keep the largest width.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * <p>Title:自适应宽度的ListView</p>
 */
public class MaxWidthListView extends ListView{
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
        // EXACTLY forces the computed width. For example, a widest row of 200 px with 16 px
        // padding on each side gives 232 px. The height spec passes through unchanged.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMaxWidthOfChildren() + getPaddingLeft()
                + getPaddingRight(), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getMaxWidthOfChildren() {
        int count = getAdapter().getCount();
        int maxWidth = 0;
        View view = null;
        for (int i = 0; i < count; i++) {
            view = getAdapter().getView(i, view, this);
            if(view==null){
                continue;
            }
            // Zero specs mean UNSPECIFIED, so each row reports its natural width.
            view.measure(0, 0);
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }
}
