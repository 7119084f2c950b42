package com.iflytek.elpmobile.smartlearning.engine.network.bean;

public class VactionHomeworkTopicsModel {
    private String token;
    private String subjectId;
    private String homeworkId;
    private String paperId;
    private int pageIndex;
    private int pageSize;
    private boolean getRawHtml;
    private boolean getUserAnswer;
    private boolean getSecret;

    public void setToken(String arg0) {
        this.token = arg0;
    }

    public void setSubjectId(String arg0) {
        this.subjectId = arg0;
    }

    public void setHomeworkId(String arg0) {
        this.homeworkId = arg0;
    }

    public void setPaperId(String arg0) {
        this.paperId = arg0;
    }

    public void setPageIndex(int arg0) {
        this.pageIndex = arg0;
    }

    public void setPageSize(int arg0) {
        this.pageSize = arg0;
    }

    public void setGetRawHtml(boolean arg0) {
        this.getRawHtml = arg0;
    }

    public void setGetUserAnswer(boolean arg0) {
        this.getUserAnswer = arg0;
    }

    public void setGetSecret(boolean arg0) {
        this.getSecret = arg0;
    }
}
