// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.plot;

/**
 * Extra room inside the plot, between its border and the data: a left, b top, c right.
 */
public class Margin {

    float left;
    float top;
    float right;

    public void a(float value) {
        left = value;
    }

    public void b(float value) {
        top = value;
    }

    public void c(float value) {
        right = value;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }
}
