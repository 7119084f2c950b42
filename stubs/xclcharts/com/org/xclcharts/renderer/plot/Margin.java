// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.plot;

/**
 * What getClipExt() gives: the library widens the plot's clip by it (left, top, right); the stand-in keeps
 * it as extra room inside the plot, between its border and the data.
 */
public class Margin {

    float left;
    float top;
    float right;

    public void setExtLeft(float value) {
        left = value;
    }

    public void setExtTop(float value) {
        top = value;
    }

    public void setExtRight(float value) {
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
