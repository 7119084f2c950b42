// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.b;

/**
 * Formats a data value drawn on the chart.
 */
public interface d {

    String doubleFormatter(Double value);
}
