package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class PraiseInfo {
    private String name;
    private boolean praised;
    private String threadPoster;
    private String userId;
    private String userName;

    public String getName() {
        return name;
    }

    public void setPraised(boolean arg0) {
        this.praised = arg0;
    }

    public void setThreadPoster(String arg0) {
        this.threadPoster = arg0;
    }

    public void setUserId(String arg0) {
        this.userId = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String arg0) {
        this.userName = arg0;
    }

    private String authorId;

    /** The id of the author of what was praised. */
    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isPraised() {
        return praised;
    }

    public String getUserId() {
        return userId;
    }

    public String getThreadPoster() {
        return threadPoster;
    }
}
