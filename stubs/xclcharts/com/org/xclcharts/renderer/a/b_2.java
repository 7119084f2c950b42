// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.a;

import android.graphics.Color;
import android.graphics.Paint;

import com.org.xclcharts.b.e;

/**
 * The category axis: label formatter, label paint, label offset and what is shown.
 */
public class b_2 {

    private e formatter;
    private boolean visible = true;
    private boolean lineVisible = true;
    private boolean ticksVisible = true;
    private boolean labelsWrapped;
    private int labelOffset = 8;
    private int labelLineHeight;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public b_2() {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(24);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void a(e formatter) {
        this.formatter = formatter;
    }

    /** Hides the labels. */
    public void b() {
        visible = false;
    }

    /** Hides the axis line. */
    public void e() {
        lineVisible = false;
    }

    /** Hides the tick marks. */
    public void k() {
        ticksVisible = false;
    }

    /** true: a label breaks at its line breaks onto several lines. */
    public void a(boolean wrapped) {
        labelsWrapped = wrapped;
    }

    /** Gap between the plot's bottom and the labels. */
    public void d(int offset) {
        labelOffset = offset;
    }

    /** Height of a label line; 0 takes the text size. */
    public void c(int lineHeight) {
        labelLineHeight = lineHeight;
    }

    public Paint i() {
        return labelPaint;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public boolean isLabelsWrapped() {
        return labelsWrapped;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public float getLabelLineHeight() {
        return labelLineHeight > 0 ? labelLineHeight : labelPaint.getTextSize() * 1.2f;
    }

    public String format(String label) {
        return formatter == null ? label : formatter.textFormatter(label);
    }
}
