package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class VolumeInfo implements java.io.Serializable {

    private String dateTime;
    private int downloadStatus;
    private String id;
    private int knowCount;
    private String paperDownloadUrl;
    private int practiseCount;
    private int practiseType;
    private Object status;
    private SubjectBean subject;
    private String thumbnail;
    private String title;
    private int topicCount;

    public String getDateTime() {
        return dateTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getId() {
        return id;
    }

    public int getKnowCount() {
        return knowCount;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseCount() {
        return practiseCount;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setDateTime(String arg0) {
        this.dateTime = arg0;
    }

    public void setDownloadStatus(int arg0) {
        this.downloadStatus = arg0;
    }

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setPaperDownloadUrl(String arg0) {
        this.paperDownloadUrl = arg0;
    }

    public void setPractiseType(int arg0) {
        this.practiseType = arg0;
    }

    public void setStatus(Object arg0) {
        this.status = arg0;
    }

    public void setSubject(SubjectBean arg0) {
        this.subject = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }
}
