package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class PraiseInfo {
    public String getName() {
        return null;
    }

    public void setPraised(boolean arg0) {
    }

    public void setThreadPoster(String arg0) {
    }

    public void setUserId(String arg0) {
    }

    public void setName(String arg0) {
    }

    public String getUserName() {
        return null;
    }

    public void setUserName(String arg0) {
    }
}
