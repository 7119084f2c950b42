package com.iflytek.elpmobile.smartlearning.studytask.core;

public class MissionCategory {
    private int missionCount;
    private Object missions;

    public int getMissionCount() {
        return missionCount;
    }

    public Object getMissions() {
        return missions;
    }
}
