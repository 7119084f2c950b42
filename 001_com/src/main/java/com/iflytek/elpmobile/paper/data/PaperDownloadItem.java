package com.iflytek.elpmobile.paper.data;

public class PaperDownloadItem {

    private PaperGradeInfo grade;
    private String id;
    private String name;
    private int percent;
    private PaperDownloadState state;
    private PaperSubjectInfo subject;
    private boolean toDelete;
    private int type;
    private String url;
    private String userId;

    public PaperGradeInfo getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    public PaperDownloadState getState() {
        return state;
    }

    public PaperSubjectInfo getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void setGrade(PaperGradeInfo arg0) {
        this.grade = arg0;
    }

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setPercent(int arg0) {
        this.percent = arg0;
    }

    public void setState(PaperDownloadState arg0) {
        this.state = arg0;
    }

    public void setSubject(PaperSubjectInfo arg0) {
        this.subject = arg0;
    }

    public void setToDelete(boolean arg0) {
        this.toDelete = arg0;
    }

    public void setType(int arg0) {
        this.type = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    public void setUserId(String arg0) {
        this.userId = arg0;
    }
}
