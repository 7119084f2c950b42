package com.iflytek.elpmobile.smartlearning.mission.model;

public class MissionPassingInfo {
    public String getAvatarUrl() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
