package com.iflytek.elpmobile.smartlearning.mission.model;

public class MissionPassingInfo {
    private String avatarUrl;
    private String userName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }
}
