package com.iflytek.elpmobile.pocketplayer.entity.object;

public class KDKTRoomInfo {
    public String teacherId;
    public String shutupStatus;
    public String lessonName;
    public String signInId;
}
