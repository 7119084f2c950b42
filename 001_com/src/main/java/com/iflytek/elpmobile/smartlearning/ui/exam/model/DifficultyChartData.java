package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

public class DifficultyChartData {
    private List<DifficultyItem> items;
    private ArrayList<String> scoreLevels;

    public List<DifficultyItem> getItems() {
        return items;
    }

    public ArrayList<String> getScoreLevels() {
        return scoreLevels;
    }

    public void setItems(List<DifficultyItem> items) {
        this.items = items;
    }

    public void setScoreLevels(ArrayList<String> scoreLevels) {
        this.scoreLevels = scoreLevels;
    }
}
