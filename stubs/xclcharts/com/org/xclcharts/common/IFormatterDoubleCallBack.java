// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.common;

/**
 * Formats a data value drawn on the chart.
 */
public interface IFormatterDoubleCallBack {

    String doubleFormatter(Double value);
}
