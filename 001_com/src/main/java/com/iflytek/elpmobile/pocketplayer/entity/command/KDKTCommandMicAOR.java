package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicAOR {
    private boolean allow;

    public boolean isAllow() {
        return allow;
    }
}
