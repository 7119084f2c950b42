package com.iflytek.elpmobile.smartlearning.ui.exam.model;

public class DifficultyItem {
    public Object getScore() {
        return null;
    }

    public Object getName() {
        return null;
    }
}
