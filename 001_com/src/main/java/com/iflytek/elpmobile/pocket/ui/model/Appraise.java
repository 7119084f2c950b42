package com.iflytek.elpmobile.pocket.ui.model;

public class Appraise {
    private int level;
    private String text;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }
}
