package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

import android.util.AttributeSet;

import android.widget.LinearLayout;

import android.content.Context;

public class LineGraphView extends LinearLayout {
    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGraphView(Context arg0, String arg1) {
        super(arg0);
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
