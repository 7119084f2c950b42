package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.List;

public class DifficultyChartData {
    public List<DifficultyItem> getItems() {
        return null;
    }

    public Object getScoreLevels() {
        return null;
    }
}
