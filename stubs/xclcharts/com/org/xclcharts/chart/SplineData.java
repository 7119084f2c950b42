// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.chart;

import android.graphics.Color;
import android.graphics.Paint;

import com.org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * One spline series: its points, colour, dot style and value labels.
 */
public class SplineData {

    /** Options of the value labels: frame style and gap above the point. */
    public static class LabelOptions {
        private int offset = 10;

        /** The box around a point's label: the labels are drawn as plain text here. */
        public void setLabelBoxStyle(XEnum.LabelBoxStyle style) {
        }

        public void setOffsetY(int offset) {
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }
    }

    /** The line's options (the library's PlotLine): getPlotDot() gives the dots' options. */
    public static class DotOptions {
        private final Fill fill = new Fill();

        public Fill getPlotDot() {
            return fill;
        }
    }

    /** The dots' options (the library's PlotDot): the inner colour of a ring dot. */
    public static class Fill {
        private int color = Color.WHITE;

        public void setRingInnerColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    private final String title;
    private List<PointD> points;
    private boolean labelVisible;
    private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
    private final LabelOptions labelOptions = new LabelOptions();
    private final DotOptions dotOptions = new DotOptions();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplineData(String title, List<PointD> points, int color) {
        this.title = title;
        this.points = points;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(22);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(color);
        dotPaint.setStrokeWidth(4);
    }

    public void setLineDataSet(List<PointD> points) {
        this.points = points;
    }

    public List<PointD> getPoints() {
        return points == null ? new ArrayList<PointD>() : points;
    }

    /** Shows the value at each point. */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void setDotStyle(XEnum.DotStyle style) {
        dotStyle = style;
    }

    public XEnum.DotStyle getDotStyle() {
        return dotStyle;
    }

    public LabelOptions getLabelOptions() {
        return labelOptions;
    }

    public DotOptions getPlotLine() {
        return dotOptions;
    }

    /** Paint of the value labels. */
    public Paint getDotLabelPaint() {
        return labelPaint;
    }

    /** Paint of the line. */
    public Paint getLinePaint() {
        return linePaint;
    }

    /** Paint of the dots. */
    public Paint getDotPaint() {
        return dotPaint;
    }

    public String getTitle() {
        return title;
    }
}
