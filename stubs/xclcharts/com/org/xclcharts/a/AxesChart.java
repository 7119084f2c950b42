// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.org.xclcharts.renderer.a.b_2;
import com.org.xclcharts.renderer.a.d;
import com.org.xclcharts.renderer.plot.Legend;
import com.org.xclcharts.renderer.plot.Margin;
import com.org.xclcharts.renderer.plot.PlotArea;
import com.org.xclcharts.renderer.plot.i;

import java.util.ArrayList;
import java.util.List;

/**
 * What the charts with axes share: the chart range and padding, the value axis (u), the category
 * axis (v), the grid (Y), the plot area (X), the legend (W) and the plot margin (I). Rendering
 * draws the grid and axes and hands the plot rectangle to the chart.
 */
public abstract class AxesChart {

    protected float rangeLeft;
    protected float rangeTop;
    protected float rangeWidth;
    protected float rangeHeight;
    protected float paddingLeft;
    protected float paddingTop;
    protected float paddingRight;
    protected float paddingBottom;
    protected List<String> categories = new ArrayList<String>();

    protected final d dataAxis = new d();
    protected final b_2 categoryAxis = new b_2();
    protected final i plotGrid = new i();
    protected final PlotArea plotArea = new PlotArea();
    protected final Legend legend = new Legend();
    protected final Margin margin = new Margin();
    protected boolean borderVisible = true;

    /** Padding between the chart range and the plot (left, top, right, bottom). */
    public void b(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Chart range starting at the origin. */
    public void h(int width, int height) {
        c(0, 0, width, height);
    }

    /** Chart range (left, top, width, height). */
    public void c(float left, float top, float width, float height) {
        rangeLeft = left;
        rangeTop = top;
        rangeWidth = width;
        rangeHeight = height;
    }

    public d u() {
        return dataAxis;
    }

    public b_2 v() {
        return categoryAxis;
    }

    public i Y() {
        return plotGrid;
    }

    public PlotArea X() {
        return plotArea;
    }

    public Legend W() {
        return legend;
    }

    public Margin I() {
        return margin;
    }

    /** Hides the chart border (the charts here draw none). */
    public void aJ() {
        borderVisible = false;
    }

    /** Turns panning off (the charts here do not pan). */
    public void az() {
    }

    protected float valueToY(double value) {
        double min = dataAxis.getMin();
        double max = dataAxis.getMax();
        float top = plotArea.e() + margin.getTop();
        float bottom = plotArea.g();
        if (max <= min) {
            return bottom;
        }
        double clamped = Math.max(min, Math.min(max, value));
        return (float) (bottom - (clamped - min) / (max - min) * (bottom - top));
    }

    /** Renders the chart into the canvas. */
    public void b_(Canvas canvas) {
        float left = rangeLeft + paddingLeft;
        float top = rangeTop + paddingTop;
        float right = rangeLeft + rangeWidth - paddingRight;
        float bottom = rangeTop + rangeHeight - paddingBottom;
        if (right <= left || bottom <= top) {
            return;
        }
        plotArea.set(left, top, right, bottom);
        drawValueAxis(canvas);
        renderPlot(canvas, left + margin.getLeft(), top + margin.getTop(), right - margin.getRight(), bottom);
    }

    private void drawValueAxis(Canvas canvas) {
        double min = dataAxis.getMin();
        double max = dataAxis.getMax();
        double step = dataAxis.getStep();
        if (max <= min || step <= 0) {
            return;
        }
        Paint label = dataAxis.i();
        for (double v = min; v <= max + step / 1000; v += step) {
            float y = valueToY(v);
            if (plotGrid.isHorizontalVisible()) {
                canvas.drawLine(plotArea.getLeft(), y, plotArea.getRight(), y, plotGrid.m());
            }
            if (dataAxis.isVisible()) {
                canvas.drawText(dataAxis.format(v), plotArea.getLeft() - 8, y + label.getTextSize() / 3, label);
            }
        }
        if (dataAxis.isLineVisible()) {
            canvas.drawLine(plotArea.getLeft(), plotArea.e(), plotArea.getLeft(), plotArea.g(), dataAxis.g());
        }
    }

    /** Draws the category labels centred on the given x positions. */
    protected void drawCategoryLabels(Canvas canvas, float[] centers) {
        if (!categoryAxis.isVisible()) {
            return;
        }
        Paint label = categoryAxis.i();
        for (int idx = 0; idx < centers.length && idx < categories.size(); idx++) {
            String text = categoryAxis.format(categories.get(idx));
            float y = plotArea.g() + categoryAxis.getLabelOffset() + label.getTextSize();
            String[] lines = categoryAxis.isLabelsWrapped() ? text.split("\n") : new String[]{text.replace('\n', ' ')};
            for (String line : lines) {
                canvas.drawText(line, centers[idx], y, label);
                y += categoryAxis.getLabelLineHeight();
            }
        }
    }

    /** Draws the data into the plot rectangle. */
    protected abstract void renderPlot(Canvas canvas, float left, float top, float right, float bottom);
}
