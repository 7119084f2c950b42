package com.iflytek.elpmobile.pocket.ui.model;

public class LessionHomework {
    private String homeworkId;
    private int status;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
