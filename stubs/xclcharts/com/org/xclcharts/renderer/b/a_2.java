// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.b;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * How the bars are drawn: width share of a column and value labels (shown, offset, paint).
 */
public class a_2 {

    private float barWidthRatio = 0.5f;
    private boolean labelVisible;
    private int labelOffset = 6;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2() {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(22);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Share (0-1) of a column's width that its bars take. */
    public void b(float ratio) {
        barWidthRatio = Math.max(0.05f, Math.min(1f, ratio));
    }

    /** Shows the value above each bar. */
    public void a(boolean visible) {
        labelVisible = visible;
    }

    /** Opacity (0-1) of the value labels' background box: the labels are drawn without a box here. */
    public void c(float alpha) {
    }

    /** Gap between a bar and its value label. */
    public void d(int offset) {
        labelOffset = offset;
    }

    public Paint f() {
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
