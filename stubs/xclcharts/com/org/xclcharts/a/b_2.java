// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.b.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart: one column per category, one bar per series in each column, optional value labels,
 * reference lines, click records and a focus rectangle.
 */
public class b_2 extends AxesChart {

    private List<c> data = new ArrayList<c>();
    private List<e> customLines = new ArrayList<e>();
    private final a_2 barOptions = new a_2();
    private final List<com.org.xclcharts.c.a.b_2> records = new ArrayList<com.org.xclcharts.c.a.b_2>();
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private com.org.xclcharts.b.d labelFormatter;
    private XEnum.BarCenterStyle centerStyle = XEnum.BarCenterStyle.SPACE;
    private RectF focusRect;
    private boolean listenItemClick;
    private boolean focusVisible = true;
    private float barInnerMargin;
    private int columnSpacing;
    private int maxBarWidth;

    public b_2() {
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(Color.parseColor("#FFA94A"));
        focusPaint.setStrokeWidth(4);
    }

    public void d(List<c> data) {
        this.data = data == null ? new ArrayList<c>() : data;
    }

    public void b(List<String> categories) {
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    /** Reference lines. */
    public void a(List<e> lines) {
        customLines = lines == null ? new ArrayList<e>() : lines;
    }

    /** Formats the value labels above the bars. */
    public void a(com.org.xclcharts.b.d formatter) {
        labelFormatter = formatter;
    }

    public void a(XEnum.BarCenterStyle style) {
        centerStyle = style;
    }

    public a_2 c() {
        return barOptions;
    }

    /** Room between the bars of one column. */
    public void e(float margin) {
        barInnerMargin = margin;
    }

    /** Default spacing between bars (none). */
    public void e() {
        barInnerMargin = 0;
    }

    /** Room between two columns. */
    public void c(int spacing) {
        columnSpacing = spacing;
    }

    /** Widest a bar may be; 0 for no limit. */
    public void d(int width) {
        maxBarWidth = width;
    }

    /** Records the drawn bars so a(x, y) can find them. */
    public void N() {
        listenItemClick = true;
    }

    /** Stops recording the drawn bars. */
    public void O() {
        listenItemClick = false;
    }

    public boolean P() {
        return listenItemClick;
    }

    /** Shows the focus rectangle set with a(RectF). */
    public void R() {
        focusVisible = true;
    }

    public List<com.org.xclcharts.c.a.b_2> Q() {
        return records;
    }

    public com.org.xclcharts.c.a.b_2 a(float x, float y) {
        for (com.org.xclcharts.c.a.b_2 record : records) {
            if (record.e().contains(x, y)) {
                return record;
            }
        }
        return null;
    }

    public void a(RectF rect) {
        focusRect = rect == null ? null : new RectF(rect);
    }

    public Paint U() {
        return focusPaint;
    }

    private String formatValue(double value) {
        if (labelFormatter != null) {
            return labelFormatter.doubleFormatter(value);
        }
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    protected void renderPlot(Canvas canvas, float left, float top, float right, float bottom) {
        records.clear();
        int columns = categories.size();
        for (c series : data) {
            columns = Math.max(columns, series.b().size());
        }
        if (columns == 0) {
            return;
        }
        float columnWidth = (right - left) / columns;
        float[] centers = new float[columns];
        for (int col = 0; col < columns; col++) {
            centers[col] = left + columnWidth * col + columnWidth / 2;
            if (plotGrid.isVerticalVisible()) {
                float x = centerStyle == XEnum.BarCenterStyle.TICKMARKS ? left + columnWidth * col : centers[col];
                canvas.drawLine(x, plotArea.e(), x, bottom, plotGrid.n());
            }
        }
        int seriesCount = Math.max(1, data.size());
        float usable = Math.max(1, columnWidth - columnSpacing) * barOptions.getBarWidthRatio();
        float barWidth = (usable - barInnerMargin * (seriesCount - 1)) / seriesCount;
        if (maxBarWidth > 0) {
            barWidth = Math.min(barWidth, maxBarWidth);
        }
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float zeroY = valueToY(Math.max(dataAxis.getMin(), Math.min(dataAxis.getMax(), 0)));
        for (int s = 0; s < data.size(); s++) {
            List<Double> values = data.get(s).b();
            for (int col = 0; col < values.size() && col < columns; col++) {
                Double value = values.get(col);
                if (value == null) {
                    continue;
                }
                float groupLeft = centers[col] - (barWidth * seriesCount + barInnerMargin * (seriesCount - 1)) / 2;
                float x0 = groupLeft + s * (barWidth + barInnerMargin);
                float y = valueToY(value);
                RectF bar = new RectF(x0, Math.min(y, zeroY), x0 + barWidth, Math.max(y, zeroY));
                barPaint.setColor(data.get(s).getColor(col));
                canvas.drawRect(bar, barPaint);
                if (listenItemClick) {
                    records.add(new com.org.xclcharts.c.a.b_2(bar, s, col));
                }
                if (barOptions.isLabelVisible()) {
                    canvas.drawText(formatValue(value), bar.centerX(), bar.top - barOptions.getLabelOffset(), barOptions.f());
                }
            }
        }
        for (e line : customLines) {
            float y = valueToY(line.getValue());
            canvas.drawLine(left, y, right, y, line.getLinePaint());
            if (line.getLabel() != null) {
                canvas.drawText(line.getLabel(), right - line.n().measureText(line.getLabel()), y - 6, line.n());
            }
        }
        drawCategoryLabels(canvas, centers);
        if (focusVisible && focusRect != null) {
            canvas.drawRect(focusRect, focusPaint);
        }
    }
}
