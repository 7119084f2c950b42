package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingItem {
    public int getRank() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public int getScore() {
        return 0;
    }
}
