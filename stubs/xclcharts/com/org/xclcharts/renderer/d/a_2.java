// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.d;

/**
 * A point the chart placed on screen: d is its x, e its y.
 */
public class a_2 {

    public float d;
    public float e;

    public a_2(float x, float y) {
        d = x;
        e = y;
    }
}
