// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * One line series of a line chart (values by category).
 */
public class LineData {

    private final List<Double> values;

    public LineData(List<Double> values) {
        this.values = values == null ? new ArrayList<Double>() : values;
    }

    public List<Double> getValues() {
        return values;
    }
}
