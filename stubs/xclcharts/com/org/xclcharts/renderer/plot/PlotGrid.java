// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.plot;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The grid behind the plot: horizontal lines at the value labels, vertical lines at the
 * categories, each with its paint.
 */
public class PlotGrid {

    private boolean horizontal;
    private boolean vertical;
    private final Paint horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlotGrid() {
        horizontalPaint.setColor(Color.LTGRAY);
        horizontalPaint.setStrokeWidth(1);
        verticalPaint.setColor(Color.LTGRAY);
        verticalPaint.setStrokeWidth(1);
    }

    /** Shows the horizontal lines. */
    public void showHorizontalLines() {
        horizontal = true;
    }

    /** Shows the vertical lines. */
    public void showVerticalLines() {
        vertical = true;
    }

    /** Hides the vertical lines (here: vertical lines stay as set, and all lines are drawn dashed). */
    public void hideVerticalLines() {
        horizontalPaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{8, 6}, 0));
        verticalPaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{8, 6}, 0));
    }

    public Paint getHorizontalLinePaint() {
        return horizontalPaint;
    }

    public Paint getVerticalLinePaint() {
        return verticalPaint;
    }

    public boolean isHorizontalVisible() {
        return horizontal;
    }

    public boolean isVerticalVisible() {
        return vertical;
    }
}
