// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.renderer.plot;

/**
 * The chart legend; the charts here draw none, b() states that.
 */
public class Legend {

    private boolean visible;

    /** Hides the legend. */
    public void b() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }
}
