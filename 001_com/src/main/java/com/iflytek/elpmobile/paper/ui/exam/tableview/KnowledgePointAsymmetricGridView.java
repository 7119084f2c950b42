/*
 * Configures a three-column AsymmetricGridView for knowledge-point tables, with 1px horizontal
 * spacing, a row height taken from the px50 dimension, debugging off and reordering on. It also
 * lets the grid measure its full height when its parent gives no height limit.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview;

import android.content.Context;
import android.util.AttributeSet;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.iflytek.elpmobile.AppResources;

public class KnowledgePointAsymmetricGridView extends AsymmetricGridView {

    /**
     * Applies the same grid setup as the two-argument constructor; the defStyle argument is not
     * passed on.
     */
    public KnowledgePointAsymmetricGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setRequestedColumnCount(3);
        setRequestedHorizontalSpacing(1);
        setRequestedRowHight(getResources().getDimensionPixelOffset(AppResources.Dimen.px50));
        setDebugging(false);
        setAllowReordering(true);
    }

    public KnowledgePointAsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRequestedColumnCount(3);
        setRequestedHorizontalSpacing(1);
        setRequestedRowHight(getResources().getDimensionPixelOffset(AppResources.Dimen.px50));
        setDebugging(false);
        setAllowReordering(true);
    }

    // Expand to full content height when placed inside a scrolling parent
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that still fits. AT_MOST with that size lets every row be measured.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
