// Stand-in for the XCL-Charts chart library, partly under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.org.xclcharts.common.IFormatterTextCallBack;
import com.org.xclcharts.renderer.AxesChart;
import com.org.xclcharts.renderer.XEnum;
import com.org.xclcharts.renderer.line.DotInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Spline (line) chart: each series' points placed by x on the category range and y on the value
 * axis, joined by curves or straight lines, with dots and value labels. e() gives where the first
 * series' points were drawn.
 */
public class SplineChart extends AxesChart {

    private List<SplineData> data = new ArrayList<SplineData>();
    private double categoryMax = 100;
    private double categoryMin = 0;
    private XEnum.CrurveLineStyle lineStyle = XEnum.CrurveLineStyle.BEELINE;
    private IFormatterTextCallBack labelFormatter;
    private boolean categoryLineVisible = true;
    private final List<DotInfo> dots = new ArrayList<DotInfo>();

    public void setCategories(LinkedList<String> categories) {
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    public void setDataSource(LinkedList<SplineData> data) {
        this.data = data == null ? new ArrayList<SplineData>() : data;
    }

    /** Highest x of the category range. */
    public void setCategoryAxisMax(double max) {
        categoryMax = max;
    }

    /** Lowest x of the category range. */
    public void setCategoryAxisMin(double min) {
        categoryMin = min;
    }

    public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
        lineStyle = style;
    }

    /** Formats the value labels at the points. */
    public void setDotLabelFormatter(IFormatterTextCallBack formatter) {
        labelFormatter = formatter;
    }

    /** Hides the category axis line. */
    public void ap() {
        categoryLineVisible = false;
    }

    public List<DotInfo> e() {
        return dots;
    }

    private float xOf(double x, float left, float right) {
        if (categoryMax <= categoryMin) {
            return left;
        }
        return (float) (left + (x - categoryMin) / (categoryMax - categoryMin) * (right - left));
    }

    @Override
    protected void renderPlot(Canvas canvas, float left, float top, float right, float bottom) {
        dots.clear();
        if (categoryLineVisible && categoryAxis.isLineVisible()) {
            canvas.drawLine(left, bottom, right, bottom, dataAxis.getAxisPaint());
        }
        for (int s = 0; s < data.size(); s++) {
            SplineData series = data.get(s);
            List<PointD> points = series.getPoints();
            Path path = new Path();
            float lastX = 0;
            float lastY = 0;
            for (int idx = 0; idx < points.size(); idx++) {
                PointD point = points.get(idx);
                float x = xOf(point.a(), left, right);
                float y = valueToY(point.b());
                if (idx == 0) {
                    path.moveTo(x, y);
                } else if (lineStyle == XEnum.CrurveLineStyle.BEZIERCURVE) {
                    float midX = (lastX + x) / 2;
                    path.cubicTo(midX, lastY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                if (s == 0) {
                    dots.add(new DotInfo(x, y, point.b()));
                }
            }
            canvas.drawPath(path, series.getLinePaint());
            for (PointD point : points) {
                float x = xOf(point.a(), left, right);
                float y = valueToY(point.b());
                if (series.getDotStyle() != XEnum.DotStyle.HIDE) {
                    Paint dot = series.getDotPaint();
                    dot.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, 8, dot);
                    if (series.getDotStyle() == XEnum.DotStyle.RING) {
                        Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG);
                        inner.setColor(series.getPlotLine().getPlotDot().getColor());
                        canvas.drawCircle(x, y, 4, inner);
                    }
                }
                if (series.isLabelVisible()) {
                    String text = point.b() == (long) point.b() ? String.valueOf((long) point.b()) : String.valueOf(point.b());
                    if (labelFormatter != null) {
                        text = labelFormatter.textFormatter(text);
                    }
                    canvas.drawText(text, x, y - series.getLabelOptions().getOffset(), series.getDotLabelPaint());
                }
            }
        }
        float[] centers = new float[categories.size()];
        for (int idx = 0; idx < centers.length; idx++) {
            centers[idx] = idx < dots.size() ? dots.get(idx).mX
                    : left + (right - left) * (idx + 0.5f) / Math.max(1, centers.length);
        }
        drawCategoryLabels(canvas, centers);
    }
}
