// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

import com.org.xclcharts.common.IFormatterTextCallBack;

/**
 * What the category and value axes share: label formatter, label paint and what is shown.
 */
public abstract class Axis {

    private IFormatterTextCallBack formatter;
    boolean visible = true;
    private boolean lineVisible = true;
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Axis(Paint.Align labelAlign) {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(24);
        labelPaint.setTextAlign(labelAlign);
    }

    /** Formats the label texts. */
    public void setLabelFormatter(IFormatterTextCallBack formatter) {
        this.formatter = formatter;
    }

    /** Hides the axis (here: its labels). */
    public void hide() {
        visible = false;
    }

    /** Hides the axis line. */
    public void hideAxisLine() {
        lineVisible = false;
    }

    /** Hides the tick marks (none are drawn here). */
    public void hideTickMarks() {
    }

    public Paint getTickLabelPaint() {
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
