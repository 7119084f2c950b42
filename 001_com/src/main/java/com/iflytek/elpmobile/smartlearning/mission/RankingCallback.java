package com.iflytek.elpmobile.smartlearning.mission;

public class RankingCallback {
    public RankingCallback(MissionPassActivity arg0) {
    }
}
