package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import java.util.List;

public class RoomInfo implements Serializable {
    private String number;
    private String studentClientToken;
    private int type;

    public String getNumber() {
        return number;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public int getType() {
        return type;
    }

    private String roomId;
    private List<RoomAttachment> roomAttachment;

    public String getRoomId() {
        return roomId;
    }

    public List<RoomAttachment> getRoomAttachment() {
        return roomAttachment;
    }
}
