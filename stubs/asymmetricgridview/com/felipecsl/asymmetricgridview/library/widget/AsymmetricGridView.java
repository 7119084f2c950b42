// Stand-in for the AsymmetricGridView library in the fork this program was built with (Maven Central
// serves 2.0.1, which lacks the row height and divider setters the code calls): the grid view.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows hold items of different column spans: requestedColumnCount columns share the
 * width, each row is rowHeight high per row span, and cells are separated by the divider drawables
 * given by resource id (horizontal between rows, vertical between cells).
 */
public class AsymmetricGridView extends ListView {

    protected int requestedColumnCount = 2;
    protected int requestedHorizontalSpacing;
    protected int requestedRowHeight;
    protected boolean allowReordering;
    protected boolean debugging;
    protected int dividerHorizontalResid;
    protected int dividerVerticalResid;

    public AsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequestedColumnCount(int count) {
        requestedColumnCount = Math.max(1, count);
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    public void setRequestedHorizontalSpacing(int spacing) {
        requestedHorizontalSpacing = spacing;
    }

    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    /** Height of one row span in pixels; 0 lets each row take its content's height. */
    public void setRequestedRowHight(int height) {
        requestedRowHeight = height;
    }

    public int getRequestedRowHight() {
        return requestedRowHeight;
    }

    public void setAllowReordering(boolean allow) {
        allowReordering = allow;
    }

    public boolean isAllowReordering() {
        return allowReordering;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public void setDividerHorizontalResid(int resId) {
        dividerHorizontalResid = resId;
    }

    public void setDividerVerticalResid(int resId) {
        dividerVerticalResid = resId;
    }

    /** Width of one column: the row width less the spacing, shared by the columns. */
    public int getColumnWidth() {
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, (available - (requestedColumnCount - 1) * requestedHorizontalSpacing) / requestedColumnCount);
    }

    // The short names below are the ones the points-detail page of this build calls.

    public void a(int count) {
        setRequestedColumnCount(count);
    }

    public void b(int resId) {
        setDividerVerticalResid(resId);
    }

    public void c() {
        setAllowReordering(true);
    }

    public void c(int resId) {
        setDividerHorizontalResid(resId);
    }

    public void d(int height) {
        setRequestedRowHight(height);
    }
}
