package com.iflytek.elpmobile.smartlearning.studytask.core;

public class MissionCategory {
    public int getMissionCount() {
        return 0;
    }

    public Object getMissions() {
        return null;
    }
}
