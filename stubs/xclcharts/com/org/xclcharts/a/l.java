// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.a;

/**
 * A point of a spline series: x on the category axis, y on the value axis.
 */
public class l {

    private final double x;
    private final double y;

    public l(double x, double y) {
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
