package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class PaperBean {

    private String dateTime;
    private int downloadStatus;
    private String id;
    private String paperDownloadUrl;
    private int practiseType;
    private int status;
    private SubjectBean subject;
    private String title;

    public String getDateTime() {
        return dateTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getId() {
        return id;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public int getStatus() {
        return status;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }
}
