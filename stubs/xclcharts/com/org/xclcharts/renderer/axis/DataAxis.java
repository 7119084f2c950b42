// Stand-in for the XCL-Charts chart library, partly under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The value (data) axis: range, step, label formatter, label and line paints, and what is shown.
 */
public class DataAxis extends Axis {

    private double min = 0;
    private double max = 100;
    private double step = 10;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataAxis() {
        super(Paint.Align.RIGHT);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
    }

    /** Lowest value. */
    public void setAxisMin(double min) {
        this.min = min;
    }

    /** Highest value. */
    public void setAxisMax(double max) {
        this.max = max;
    }

    /** Value between two labels. */
    public void setAxisSteps(double step) {
        this.step = step;
    }

    /** Shows the labels again (after hide()). */
    public void q() {
        visible = true;
    }

    public Paint getAxisPaint() {
        return linePaint;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getStep() {
        return step <= 0 ? (max - min) : step;
    }

    public String format(double value) {
        String text = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        return format(text);
    }
}
