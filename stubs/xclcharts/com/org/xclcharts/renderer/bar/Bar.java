// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.bar;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * How the bars are drawn: width share of a column and value labels (shown, offset, paint).
 */
public class Bar {

    private float barWidthRatio = 0.5f;
    private boolean labelVisible;
    private int labelOffset = 6;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bar() {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(22);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Share (0-1) of a column's width that its bars take. */
    public void setBarTickSpacePercent(float ratio) {
        barWidthRatio = Math.max(0.05f, Math.min(1f, ratio));
    }

    /** Shows the value above each bar. */
    public void setItemLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    /** Share of the bars' room left between the bars of a column: not applied here. */
    public void setBarInnerMargin(float margin) {
    }

    /** Gap between a bar and its value label. */
    public void setItemLabelAnchorOffset(int offset) {
        labelOffset = offset;
    }

    public Paint getItemLabelPaint() {
        return labelPaint;
    }

    public float getBarWidthRatio() {
        return barWidthRatio;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public int getLabelOffset() {
        return labelOffset;
    }
}
