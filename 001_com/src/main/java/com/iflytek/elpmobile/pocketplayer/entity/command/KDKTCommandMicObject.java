package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandMicObject {
    private boolean reject;
    private boolean connection;

    public boolean isReject() {
        return reject;
    }

    public boolean isConnection() {
        return connection;
    }
}
