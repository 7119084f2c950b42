package com.iflytek.elpmobile.smartlearning.engine.network.bean;

public class VactionHomeworkTopicsModel {
    public void setToken(String arg0) {
    }

    public void setSubjectId(String arg0) {
    }

    public void setHomeworkId(String arg0) {
    }

    public void setPaperId(String arg0) {
    }

    public void setPageIndex(int arg0) {
    }

    public void setPageSize(int arg0) {
    }

    public void setGetRawHtml(boolean arg0) {
    }

    public void setGetUserAnswer(boolean arg0) {
    }

    public void setGetSecret(boolean arg0) {
    }
}
