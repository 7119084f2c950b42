// Stand-in for the XCL-Charts chart library under the short (scrambled) names this build uses;
// not served by any registry. Draws simple bar and line charts as far as the app calls it.
package com.org.xclcharts.a;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar series: its values, the colour of each bar (or one colour for all) and a title.
 */
public class c {

    private String title;
    private List<Double> values;
    private List<Integer> colors;
    private int color;

    public c(String title, List<Double> values, List<Integer> colors, int color) {
        this.title = title;
        this.values = values;
        this.colors = colors;
        this.color = color;
    }

    public c(List<Double> values, Integer color) {
        this(null, values, null, color == null ? 0xff4daaff : color);
    }

    public List<Double> b() {
        return values == null ? new ArrayList<Double>() : values;
    }

    public void b(List<Double> values) {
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
