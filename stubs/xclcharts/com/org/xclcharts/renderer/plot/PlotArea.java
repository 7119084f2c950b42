// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.plot;

/**
 * The rectangle the data is drawn in (screen coordinates), known after a render.
 */
public class PlotArea {

    float left;
    float top;
    float right;
    float bottom;

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    /** Top of the plot. */
    public float getTop() {
        return top;
    }

    /** Bottom of the plot. */
    public float getBottom() {
        return bottom;
    }
}
