package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.List;

public class LostScoreReport {
    private List<ScoreChartItem> items;
    private Object scoreLevels;

    public List<ScoreChartItem> getItems() {
        return items;
    }

    public Object getScoreLevels() {
        return scoreLevels;
    }
}
