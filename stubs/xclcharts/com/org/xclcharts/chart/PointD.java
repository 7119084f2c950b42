// Stand-in for the XCL-Charts chart library, partly under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.chart;

/**
 * A point of a spline series: x on the category axis, y on the value axis.
 */
public class PointD {

    private final double x;
    private final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double a() {
        return x;
    }

    public double b() {
        return y;
    }
}
