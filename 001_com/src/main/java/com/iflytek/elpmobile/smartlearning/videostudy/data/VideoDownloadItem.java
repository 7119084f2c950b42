package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class VideoDownloadItem {
    public Object getSubject() {
        return null;
    }

    public Object getGroup() {
        return null;
    }

    public boolean getState() {
        return false;
    }

    public VideoDetailInfo getVideoInfo() {
        return null;
    }

    public Object getGrade() {
        return null;
    }
}
