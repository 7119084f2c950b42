// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.chart;

import android.graphics.Canvas;

import com.org.xclcharts.renderer.AxesChart;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Line chart by category: each series' values joined across the category columns. Used here also
 * for a bare value axis beside a scrolling chart (with no series).
 */
public class LineChart extends AxesChart {

    private List<LineData> data = new ArrayList<LineData>();

    public void setCategories(LinkedList<String> categories) {
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    public void setDataSource(LinkedList<LineData> data) {
        this.data = data == null ? new ArrayList<LineData>() : data;
    }

    @Override
    protected void renderPlot(Canvas canvas, float left, float top, float right, float bottom) {
        int columns = categories.size();
        for (LineData series : data) {
            columns = Math.max(columns, series.getValues().size());
        }
        if (columns == 0) {
            return;
        }
        float columnWidth = (right - left) / columns;
        float[] centers = new float[columns];
        for (int col = 0; col < columns; col++) {
            centers[col] = left + columnWidth * col + columnWidth / 2;
        }
        for (LineData series : data) {
            List<Double> values = series.getValues();
            for (int col = 1; col < values.size() && col < columns; col++) {
                if (values.get(col - 1) != null && values.get(col) != null) {
                    canvas.drawLine(centers[col - 1], valueToY(values.get(col - 1)), centers[col],
                            valueToY(values.get(col)), dataAxis.getAxisPaint());
                }
            }
        }
        drawCategoryLabels(canvas, centers);
    }
}
