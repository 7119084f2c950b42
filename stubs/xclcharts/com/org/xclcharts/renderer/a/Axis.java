// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.a;

import android.graphics.Color;
import android.graphics.Paint;

import com.org.xclcharts.b.e;

/**
 * What the category and value axes share: label formatter, label paint and what is shown.
 */
public abstract class Axis {

    private e formatter;
    boolean visible = true;
    private boolean lineVisible = true;
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Axis(Paint.Align labelAlign) {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(24);
        labelPaint.setTextAlign(labelAlign);
    }

    /** Formats the label texts. */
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

    /** Hides the tick marks (none are drawn here). */
    public void k() {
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

    public String format(String label) {
        return formatter == null ? label : formatter.textFormatter(label);
    }
}
