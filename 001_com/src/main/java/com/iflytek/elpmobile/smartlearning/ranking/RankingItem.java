package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingItem {
    private int rank;
    private String name;
    private int score;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
