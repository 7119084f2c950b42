package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandShutUpRoom {
    private boolean groupBan;

    public boolean isGroupBan() {
        return groupBan;
    }
}
