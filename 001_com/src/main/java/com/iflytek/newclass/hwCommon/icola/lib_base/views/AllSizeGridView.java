package com.iflytek.newclass.hwCommon.icola.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows (for grids inside scrolling lists): it never scrolls itself.
 */
public class AllSizeGridView extends GridView {

    public AllSizeGridView(Context context) {
        super(context);
    }

    public AllSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSizeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
