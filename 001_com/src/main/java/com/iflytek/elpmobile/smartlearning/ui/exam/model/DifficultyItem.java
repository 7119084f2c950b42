package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class DifficultyItem {
    private int score;
    private String name;

    public int getScore() {
        return score;
    }

    public String getName() {
        return name;
    }
}
