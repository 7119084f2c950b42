// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.common;

/**
 * Formats an axis label text.
 */
public interface IFormatterTextCallBack {

    String textFormatter(String value);
}
