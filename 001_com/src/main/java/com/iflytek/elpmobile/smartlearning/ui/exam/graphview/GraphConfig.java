package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

public class GraphConfig {
    private int color;
    private int pointCount;
    private int YLabelCount;
    private int textSize;
    private int gridSpacing;
    private float leftMargin;
    private int bottomMargin;

    public void setColor(int arg0) {
        this.color = arg0;
    }

    public void setPointCount(int arg0) {
        this.pointCount = arg0;
    }

    public void setYLabelCount(int arg0) {
        this.YLabelCount = arg0;
    }

    public void setTextSize(int arg0) {
        this.textSize = arg0;
    }

    public void setGridSpacing(int arg0) {
        this.gridSpacing = arg0;
    }

    public void setLeftMargin(float arg0) {
        this.leftMargin = arg0;
    }

    public void setBottomMargin(int arg0) {
        this.bottomMargin = arg0;
    }

    int getColor() {
        return color;
    }

    int getTextSize() {
        return textSize;
    }

    float getLeftMargin() {
        return leftMargin;
    }

    int getBottomMargin() {
        return bottomMargin;
    }
}
