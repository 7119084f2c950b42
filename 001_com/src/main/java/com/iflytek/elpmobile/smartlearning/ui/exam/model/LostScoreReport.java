package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.List;

public class LostScoreReport {
    public List<ScoreChartItem> getItems() {
        return null;
    }

    public Object getScoreLevels() {
        return null;
    }
}
