package com.iflytek.elpmobile.smartlearning.ranking;

/** A row of the mission ranking: the rank, the student's name and score. */
public class RankingItem {
    private int rank;
    private String name;
    private int score;

    public RankingItem(int rank, String name, int score) {
        this.rank = rank;
        this.name = name;
        this.score = score;
    }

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
