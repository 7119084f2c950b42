package com.iflytek.elpmobile.pocketplayer.domain;

public class TopicInfo {
    public int textType;
    public String text;
}
