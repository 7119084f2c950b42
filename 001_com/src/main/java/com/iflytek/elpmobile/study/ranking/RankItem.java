package com.iflytek.elpmobile.study.ranking;

/**
 * One row of the mission ranking: place, student name and score.
 */
public class RankItem {

    private final int rank;
    private final String name;
    private final int score;

    public RankItem(int rank, String name, int score) {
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
