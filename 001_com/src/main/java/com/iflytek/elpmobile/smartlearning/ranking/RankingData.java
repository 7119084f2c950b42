package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingData {
    public static RankingData parse(String arg0) {
        return null;
    }

    public int getSelfPosition() {
        return 0;
    }

    public RankingItem getSelfRanking() {
        return null;
    }

    public Object getRankingCount() {
        return null;
    }
}
