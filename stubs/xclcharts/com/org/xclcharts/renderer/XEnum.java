// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.renderer;

/**
 * Drawing options of the charts.
 */
public class XEnum {

    /** How a value label is framed. */
    public enum LabelBoxStyle {
        TEXT
    }

    /** Shape drawn on a line point. */
    public enum DotStyle {
        DOT, RING, HIDE
    }

    /** How the points of a line are joined. */
    public enum CrurveLineStyle {
        BEZIERCURVE, BEELINE
    }

    /** Where a bar's category label sits. */
    public enum BarCenterStyle {
        SPACE, TICKMARKS
    }
}
