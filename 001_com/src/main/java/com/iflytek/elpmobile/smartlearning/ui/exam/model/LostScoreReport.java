package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

public class LostScoreReport {
    private List<ScoreChartItem> items;
    private ArrayList<String> scoreLevels;

    public List<ScoreChartItem> getItems() {
        return items;
    }

    public ArrayList<String> getScoreLevels() {
        return scoreLevels;
    }

    public void setItems(List<ScoreChartItem> items) {
        this.items = items;
    }

    public void setScoreLevels(ArrayList<String> scoreLevels) {
        this.scoreLevels = scoreLevels;
    }
}
