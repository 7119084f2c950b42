// Stand-in for the XCL-Charts chart library; not served by any registry. Draws simple bar and line
// charts as far as the app calls it.
package com.org.xclcharts.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar series: its values, the colour of each bar (or one colour for all) and a title.
 */
public class BarData {

    private String title;
    private List<Double> values;
    private List<Integer> colors;
    private int color;

    public BarData(String title, List<Double> values, List<Integer> colors, int color) {
        this.title = title;
        this.values = values;
        this.colors = colors;
        this.color = color;
    }

    public BarData(List<Double> values, Integer color) {
        this(null, values, null, color == null ? 0xff4daaff : color);
    }

    public List<Double> getDataSet() {
        return values == null ? new ArrayList<Double>() : values;
    }

    public void setDataSet(List<Double> values) {
        this.values = values;
    }

    public String getTitle() {
        return title;
    }

    /** Colour of the bar at index: its own colour where given, else the series colour. */
    public int getColor(int index) {
        if (colors != null && index < colors.size() && colors.get(index) != null) {
            return colors.get(index);
        }
        return color;
    }
}
