// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.chart;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A horizontal reference line at a value, with a label drawn at its right end.
 */
public class CustomLineData {

    private final String label;
    private final double value;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLineData(String label, Double value, int color, int lineWidth) {
        this.label = label;
        this.value = value == null ? 0d : value;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(lineWidth);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(22);
    }

    public Paint getLineLabelPaint() {
        return labelPaint;
    }

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }

    public Paint getLinePaint() {
        return linePaint;
    }
}
