// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer.plot;

/**
 * The chart legend; the charts here draw none, hide() states that.
 */
public class Legend {

    private boolean visible;

    /** Hides the legend. */
    public void hide() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }
}
