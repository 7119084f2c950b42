// Stand-in for the XCL-Charts chart library, partly under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.org.xclcharts.common.IFormatterDoubleCallBack;
import com.org.xclcharts.event.click.BarPosition;
import com.org.xclcharts.renderer.AxesChart;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.bar.Bar;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart: one column per category, one bar per series in each column, optional value labels,
 * reference lines, click records and a focus rectangle.
 */
public class BarChart extends AxesChart {

    private List<BarData> data = new ArrayList<BarData>();
    private List<CustomLineData> customLines = new ArrayList<CustomLineData>();
    private final Bar barOptions = new Bar();
    private final List<BarPosition> records = new ArrayList<BarPosition>();
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IFormatterDoubleCallBack labelFormatter;
    private XEnum.BarCenterStyle centerStyle = XEnum.BarCenterStyle.SPACE;
    private RectF focusRect;
    private boolean listenItemClick;
    private boolean focusVisible = true;
    private float barInnerMargin;
    private int columnSpacing;
    private int maxBarWidth;

    public BarChart() {
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(Color.parseColor("#FFA94A"));
        focusPaint.setStrokeWidth(4);
    }

    public void setDataSource(List<BarData> data) {
        this.data = data == null ? new ArrayList<BarData>() : data;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    /** Reference lines. */
    public void setCustomLines(List<CustomLineData> lines) {
        customLines = lines == null ? new ArrayList<CustomLineData>() : lines;
    }

    /** Formats the value labels above the bars. */
    public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
        labelFormatter = formatter;
    }

    public void setBarCenterStyle(XEnum.BarCenterStyle style) {
        centerStyle = style;
    }

    public Bar getBar() {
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

    /** Records the drawn bars so getPositionRecord(x, y) can find them. */
    public void ActiveListenItemClick() {
        listenItemClick = true;
    }

    /** Stops recording the drawn bars. */
    public void DeactiveListenItemClick() {
        listenItemClick = false;
    }

    public boolean getListenItemClickStatus() {
        return listenItemClick;
    }

    /** Shows the focus rectangle set with showFocusRectF(RectF). */
    public void showClikedFocus() {
        focusVisible = true;
    }

    public List<BarPosition> getPositionRecordset() {
        return records;
    }

    public BarPosition getPositionRecord(float x, float y) {
        for (BarPosition record : records) {
            if (record.getRectF().contains(x, y)) {
                return record;
            }
        }
        return null;
    }

    public void showFocusRectF(RectF rect) {
        focusRect = rect == null ? null : new RectF(rect);
    }

    public Paint getFocusPaint() {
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
        for (BarData series : data) {
            columns = Math.max(columns, series.getDataSet().size());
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
                canvas.drawLine(x, plotArea.getTop(), x, bottom, plotGrid.getVerticalLinePaint());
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
            List<Double> values = data.get(s).getDataSet();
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
                    records.add(new BarPosition(bar, s, col));
                }
                if (barOptions.isLabelVisible()) {
                    canvas.drawText(formatValue(value), bar.centerX(), bar.top - barOptions.getLabelOffset(), barOptions.getItemLabelPaint());
                }
            }
        }
        for (CustomLineData line : customLines) {
            float y = valueToY(line.getValue());
            canvas.drawLine(left, y, right, y, line.getLinePaint());
            if (line.getLabel() != null) {
                canvas.drawText(line.getLabel(), right - line.getLineLabelPaint().measureText(line.getLabel()), y - 6, line.getLineLabelPaint());
            }
        }
        drawCategoryLabels(canvas, centers);
        if (focusVisible && focusRect != null) {
            canvas.drawRect(focusRect, focusPaint);
        }
    }
}
