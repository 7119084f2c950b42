package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

import android.content.Context;

public class LineGraphView {
    public LineGraphView(Context arg0, String arg1) {
    }

    public void clear() {
    }

    public void addSeries(GraphSeries arg0) {
    }

    public void setYLabels(String[] arg0) {
    }

    public void setXLabels(String[] arg0) {
    }

    public void setConfig(GraphConfig arg0) {
    }
}
