package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;

public class VolumeInfo {

    private String dateTime;
    private String id;
    private String paperDownloadUrl;
    private String recommendId;
    private PaperSubjectInfo subject;
    private String title;

    public String getDateTime() {
        return dateTime;
    }

    public String getId() {
        return id;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public PaperSubjectInfo getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public void setSubject(PaperSubjectInfo arg0) {
        this.subject = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }
}
