package com.iflytek.elpmobile.pocketplayer.entity;

public class Chart {
    public int fromtype;
    public String content;
    public String id;
    public boolean open;
}
