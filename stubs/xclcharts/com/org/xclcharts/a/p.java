// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.a;

import android.graphics.Color;
import android.graphics.Paint;

import com.org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * One spline series: its points, colour, dot style and value labels.
 */
public class p {

    /** Options of the value labels: frame style and gap above the point. */
    public static class LabelOptions {
        private int offset = 10;

        /** The box around a point's label: the labels are drawn as plain text here. */
        public void a(XEnum.LabelBoxStyle style) {
        }

        public void d(int offset) {
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }
    }

    /** The dots on the points: d() is the inner fill. */
    public static class DotOptions {
        private final Fill fill = new Fill();

        public Fill d() {
            return fill;
        }
    }

    /** A fill colour. */
    public static class Fill {
        private int color = Color.WHITE;

        public void b(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    private final String title;
    private List<l> points;
    private boolean labelVisible;
    private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
    private final LabelOptions labelOptions = new LabelOptions();
    private final DotOptions dotOptions = new DotOptions();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public p(String title, List<l> points, int color) {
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

    public void a(List<l> points) {
        this.points = points;
    }

    public List<l> getPoints() {
        return points == null ? new ArrayList<l>() : points;
    }

    /** Shows the value at each point. */
    public void a(boolean visible) {
        labelVisible = visible;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void a(XEnum.DotStyle style) {
        dotStyle = style;
    }

    public XEnum.DotStyle getDotStyle() {
        return dotStyle;
    }

    public LabelOptions m() {
        return labelOptions;
    }

    public DotOptions e() {
        return dotOptions;
    }

    /** Paint of the value labels. */
    public Paint i() {
        return labelPaint;
    }

    /** Paint of the line. */
    public Paint j() {
        return linePaint;
    }

    /** Paint of the dots. */
    public Paint k() {
        return dotPaint;
    }

    public String getTitle() {
        return title;
    }
}
