package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

/** A line of a line graph: its points, drawn in the style's colour. */
public class GraphSeries {
    final GraphSeriesStyle style;
    final GraphPoint[] points;

    public GraphSeries(GraphSeriesStyle style, GraphPoint[] points) {
        this.style = style;
        this.points = points;
    }
}
