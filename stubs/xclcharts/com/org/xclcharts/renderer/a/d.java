// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.a;

import android.graphics.Color;
import android.graphics.Paint;

import com.org.xclcharts.b.e;

/**
 * The value (data) axis: range, step, label formatter, label and line paints, and what is shown.
 */
public class d {

    private double min = 0;
    private double max = 100;
    private double step = 10;
    private e formatter;
    private boolean visible = true;
    private boolean lineVisible = true;
    private boolean ticksVisible = true;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public d() {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(24);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
    }

    /** Lowest value. */
    public void a(double min) {
        this.min = min;
    }

    /** Highest value. */
    public void b(double max) {
        this.max = max;
    }

    /** Value between two labels. */
    public void c(double step) {
        this.step = step;
    }

    /** Formats the label texts. */
    public void a(e formatter) {
        this.formatter = formatter;
    }

    /** Hides the axis labels. */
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

    /** Shows the labels again (after b()). */
    public void q() {
        visible = true;
    }

    public Paint i() {
        return labelPaint;
    }

    public Paint g() {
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

    public boolean isVisible() {
        return visible;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public String format(double value) {
        String text = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        return formatter == null ? text : formatter.textFormatter(text);
    }
}
