package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its rows, for use inside a scrolling parent.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }


    public NoScrollGridView(Context context) {

        super(context);

    }


    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with an unbounded height so every row is laid out and the grid itself never scrolls
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Shifting by 2 keeps the size within the bits a MeasureSpec reserves for size; the top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
