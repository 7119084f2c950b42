package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class VideoDownloadItem {
    private Object subject;
    private Object group;
    private boolean state;
    private VideoDetailInfo videoInfo;
    private Object grade;

    public Object getSubject() {
        return subject;
    }

    public Object getGroup() {
        return group;
    }

    public boolean getState() {
        return state;
    }

    public VideoDetailInfo getVideoInfo() {
        return videoInfo;
    }

    public Object getGrade() {
        return grade;
    }
}
