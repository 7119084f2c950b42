// Stand-in for the AsymmetricGridView widget library (com.felipecsl.asymmetricgridview; the app calls
// a modified build of it, with row heights, divider resources and a 3-argument view constructor,
// which the served 2.0.1 lacks; two of its set-up calls keep their scrambled names, n() and l()).
// A small working replacement: items are laid out in rows of the requested number of columns,
// each as wide as its column span.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows hold items of several column widths (see AsymmetricGridViewAdapter).
 */
public class AsymmetricGridView extends ListView {

    private int requestedColumnCount = 1;
    private int requestedHorizontalSpacing;
    private int requestedRowHight;
    private int dividerVerticalResid;
    private int dividerHorizontalResid;
    private int leftDividerResource;
    private int topDividerResource;

    public AsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsymmetricGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRequestedColumnCount(int count) {
        requestedColumnCount = Math.max(1, count);
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    public int getNumColumns() {
        return requestedColumnCount;
    }

    public void setRequestedHorizontalSpacing(int spacing) {
        requestedHorizontalSpacing = spacing;
    }

    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    /** The height of one row span; 0 lets rows take their content's height. */
    public void setRequestedRowHight(int height) {
        requestedRowHight = height;
    }

    public int getRequestedRowHight() {
        return requestedRowHight;
    }

    /** The width of one column span. */
    public int getColumnWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return (width - requestedHorizontalSpacing * (requestedColumnCount - 1)) / requestedColumnCount;
    }

    /** Drawn between the items of a row. */
    public void setDividerVerticalResid(int resId) {
        dividerVerticalResid = resId;
    }

    public int getDividerVerticalResid() {
        return dividerVerticalResid;
    }

    /** Drawn below each row. */
    public void setDividerHorizontalResid(int resId) {
        dividerHorizontalResid = resId;
    }

    public int getDividerHorizontalResid() {
        return dividerHorizontalResid;
    }

    /** Drawn left of the first item of each row. */
    public void setLeftDividerResource(int resId) {
        leftDividerResource = resId;
    }


    /** Drawn above the first row. */
    public void setTopDividerResource(int resId) {
        topDividerResource = resId;
    }


    /** Rows are built in adapter order; kept for the callers that set it. */
    public void setAllowReordering(boolean allow) {
    }

    public void setDebugging(boolean debugging) {
    }

    /** A set-up call of the modified library (scrambled name): debugging off. */
    public void n() {
        setDebugging(false);
    }

    /** A set-up call of the modified library (scrambled name): lays the rows out again. */
    public void l() {
        requestLayout();
    }
}
