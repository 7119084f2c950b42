package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class ScoreChartItem {
    public Object getScore() {
        return null;
    }

    public Object getName() {
        return null;
    }
}
