package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

public class GraphSeries {
    public GraphSeries(GraphSeriesStyle arg0, GraphPoint[] arg1) {
    }
}
