// Stand-in for the XCL-Charts chart library, partly under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.axis;

import android.graphics.Paint;

/**
 * The category axis: label formatter, label paint, label offset and what is shown.
 */
public class CategoryAxis extends Axis {

    private boolean labelsWrapped;
    private int labelOffset = 8;
    private int labelLineHeight;

    public CategoryAxis() {
        super(Paint.Align.CENTER);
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

    public boolean isLabelsWrapped() {
        return labelsWrapped;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public float getLabelLineHeight() {
        return labelLineHeight > 0 ? labelLineHeight : labelPaint.getTextSize() * 1.2f;
    }
}
