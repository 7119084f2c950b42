package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class Level {
    private int level;
    private String title;
    private List<String> tags;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTags() {
        return tags;
    }
}
