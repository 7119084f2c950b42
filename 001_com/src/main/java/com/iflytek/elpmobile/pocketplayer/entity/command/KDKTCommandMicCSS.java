package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicCSS {
    private boolean linked;
    private boolean preRoomMicState;

    public boolean isLinked() {
        return linked;
    }

    public boolean isPreRoomMicState() {
        return preRoomMicState;
    }
}
