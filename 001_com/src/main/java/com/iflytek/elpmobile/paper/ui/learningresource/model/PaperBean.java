package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class PaperBean {

    private Object dateTime;
    private Object downloadStatus;
    private Object id;
    private Object paperDownloadUrl;
    private int practiseType;
    private Object status;
    private Object subject;
    private Object title;

    public Object getDateTime() {
        return dateTime;
    }

    public Object getDownloadStatus() {
        return downloadStatus;
    }

    public Object getId() {
        return id;
    }

    public Object getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public Object getStatus() {
        return status;
    }

    public Object getSubject() {
        return subject;
    }

    public Object getTitle() {
        return title;
    }
}
