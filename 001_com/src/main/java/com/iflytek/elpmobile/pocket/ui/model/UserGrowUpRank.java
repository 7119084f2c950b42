package com.iflytek.elpmobile.pocket.ui.model;

public class UserGrowUpRank {
    private String avatar;
    private String userName;
    private int lessionCount;
    private String provinceName;
    private String phaseName;
    private int rank;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public int getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }
}
