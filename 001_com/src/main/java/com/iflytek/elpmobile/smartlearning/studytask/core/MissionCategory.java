package com.iflytek.elpmobile.smartlearning.studytask.core;

public class MissionCategory {
    public boolean getMissionCount() {
        return false;
    }

    public Object getMissions() {
        return null;
    }
}
