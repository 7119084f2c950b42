package com.iflytek.elpmobile.pocketplayer.domain;

public class OralInfo {
    public String userName;
    public int score;
    public String rankTxt;
    public int rank;
    public String userId;
}
