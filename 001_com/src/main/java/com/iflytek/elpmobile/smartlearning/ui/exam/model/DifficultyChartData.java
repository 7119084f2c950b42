package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class DifficultyChartData {
    public List<DifficultyItem> getItems() {
        return null;
    }

    public Object getScoreLevels() {
        return null;
    }
}
