package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

public class GraphConfig {
    public void setColor(int arg0) {
    }

    public void setPointCount(int arg0) {
    }

    public void setYLabelCount(int arg0) {
    }

    public void setTextSize(int arg0) {
    }

    public void setGridSpacing(int arg0) {
    }

    public void setLeftMargin(float arg0) {
    }

    public void setBottomMargin(int arg0) {
    }
}
