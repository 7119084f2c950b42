package com.iflytek.elpmobile.pocket.ui.model;

public class PlaybackProgress {
    private String domain;
    private String joinPwd;
    private String roomNumber;
    private String vodId;
    private String userId;
    private int duration;
    private int position;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getDomain() {
        return domain;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public int getDuration() {
        return duration;
    }

    public String getVodId() {
        return vodId;
    }

    public String getUserId() {
        return userId;
    }
}
