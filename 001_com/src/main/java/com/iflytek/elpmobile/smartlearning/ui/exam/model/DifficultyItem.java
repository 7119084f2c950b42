package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class DifficultyItem {
    private String score;
    private String name;

    public String getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }
}
