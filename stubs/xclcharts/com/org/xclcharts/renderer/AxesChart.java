// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.org.xclcharts.renderer.axis.CategoryAxis;
import com.org.xclcharts.renderer.axis.DataAxis;
import com.org.xclcharts.renderer.plot.Legend;
import com.org.xclcharts.renderer.plot.Margin;
import com.org.xclcharts.renderer.plot.PlotArea;
import com.org.xclcharts.renderer.plot.PlotGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * What the charts with axes share: the chart range and padding, the value axis, the category
 * axis, the grid, the plot area, the legend and the clip extension (kept here as a margin inside
 * the plot). Rendering draws the grid and axes and hands the plot rectangle to the chart.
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

    protected final DataAxis dataAxis = new DataAxis();
    protected final CategoryAxis categoryAxis = new CategoryAxis();
    protected final PlotGrid plotGrid = new PlotGrid();
    protected final PlotArea plotArea = new PlotArea();
    protected final Legend legend = new Legend();
    protected final Margin margin = new Margin();
    protected boolean borderVisible = true;

    /** Padding between the chart range and the plot (left, top, right, bottom). */
    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Chart range starting at the origin. */
    public void setChartRange(int width, int height) {
        setChartRange(0, 0, width, height);
    }

    /** Chart range (left, top, width, height). */
    public void setChartRange(float left, float top, float width, float height) {
        rangeLeft = left;
        rangeTop = top;
        rangeWidth = width;
        rangeHeight = height;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public Legend getPlotLegend() {
        return legend;
    }

    /** How far the plot's clip reaches past the plot; the stand-in keeps that room inside the plot. */
    public Margin getClipExt() {
        return margin;
    }

    /** Hides the chart border (the charts here draw none). */
    public void hideBorder() {
        borderVisible = false;
    }

    /** Turns panning off (the charts here do not pan). */
    public void disablePanMode() {
    }

    protected float valueToY(double value) {
        double min = dataAxis.getMin();
        double max = dataAxis.getMax();
        float top = plotArea.getTop() + margin.getTop();
        float bottom = plotArea.getBottom();
        if (max <= min) {
            return bottom;
        }
        double clamped = Math.max(min, Math.min(max, value));
        return (float) (bottom - (clamped - min) / (max - min) * (bottom - top));
    }

    /** Renders the chart into the canvas. */
    public void render(Canvas canvas) {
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
        Paint label = dataAxis.getTickLabelPaint();
        for (double v = min; v <= max + step / 1000; v += step) {
            float y = valueToY(v);
            if (plotGrid.isHorizontalVisible()) {
                canvas.drawLine(plotArea.getLeft(), y, plotArea.getRight(), y, plotGrid.getHorizontalLinePaint());
            }
            if (dataAxis.isVisible()) {
                canvas.drawText(dataAxis.format(v), plotArea.getLeft() - 8, y + label.getTextSize() / 3, label);
            }
        }
        if (dataAxis.isLineVisible()) {
            canvas.drawLine(plotArea.getLeft(), plotArea.getTop(), plotArea.getLeft(), plotArea.getBottom(), dataAxis.getAxisPaint());
        }
    }

    /** Draws the category labels centred on the given x positions. */
    protected void drawCategoryLabels(Canvas canvas, float[] centers) {
        if (!categoryAxis.isVisible()) {
            return;
        }
        Paint label = categoryAxis.getTickLabelPaint();
        for (int idx = 0; idx < centers.length && idx < categories.size(); idx++) {
            String text = categoryAxis.format(categories.get(idx));
            float y = plotArea.getBottom() + categoryAxis.getLabelOffset() + label.getTextSize();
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
