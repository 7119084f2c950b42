package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.List;

public class DifficultyChartData {
    private List<DifficultyItem> items;
    private Object scoreLevels;

    public List<DifficultyItem> getItems() {
        return items;
    }

    public Object getScoreLevels() {
        return scoreLevels;
    }
}
