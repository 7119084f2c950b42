package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class StudentScoreBoardDetailInfo implements Serializable {
    private String rank;
    private String name;
    private String score;
    private String url;

    public String getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }

}
