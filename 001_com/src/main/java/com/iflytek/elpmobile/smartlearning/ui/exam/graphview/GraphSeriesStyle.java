package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

public class GraphSeriesStyle {
    public Object color;
}
