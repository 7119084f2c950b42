package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class StudentScoreBoardDetailInfo implements Serializable {
    private int rank;
    private String name;
    private int score;
    private String url;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }

}
