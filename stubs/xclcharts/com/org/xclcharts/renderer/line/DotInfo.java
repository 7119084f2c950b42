// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.line;

/**
 * Where a line chart drew one of its points (screen coordinates) and its value.
 */
public class DotInfo {

    public float mX;
    public float mY;
    public double mValue;

    public DotInfo(float x, float y, double value) {
        mX = x;
        mY = y;
        mValue = value;
    }
}
