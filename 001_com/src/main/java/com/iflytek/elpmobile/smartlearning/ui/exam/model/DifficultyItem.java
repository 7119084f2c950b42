package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class DifficultyItem {
    public int getScore() {
        return 0;
    }

    public String getName() {
        return null;
    }
}
