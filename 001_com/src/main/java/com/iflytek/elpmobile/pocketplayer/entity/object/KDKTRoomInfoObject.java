package com.iflytek.elpmobile.pocketplayer.entity.object;

public class KDKTRoomInfoObject {
    private String errorCode;
    private int result;

    public String getErrorCode() {
        return errorCode;
    }

    public int getResult() {
        return result;
    }
}
