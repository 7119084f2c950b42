package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingItem {
    public Object getRank() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getScore() {
        return null;
    }
}
