package com.iflytek.elpmobile.pocket.ui.model;

public class Paper {
    private String url;
    private int id;
    private String name;
    private long createTime;
    private int downloadCount;

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
