package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class RoomAttachment implements Serializable {
    private String roomId;
    private String attachId;
    private String attachName;
    private String token;
    private String number;
    private String lessionId;

    public String getRoomId() {
        return roomId;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getToken() {
        return token;
    }

    public String getNumber() {
        return number;
    }

    public String getLessionId() {
        return lessionId;
    }
}
