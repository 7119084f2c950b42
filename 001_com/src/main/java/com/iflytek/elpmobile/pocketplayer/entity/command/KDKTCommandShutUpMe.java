package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandShutUpMe {
    private boolean c2CBan;

    public boolean isC2CBan() {
        return c2CBan;
    }
}
