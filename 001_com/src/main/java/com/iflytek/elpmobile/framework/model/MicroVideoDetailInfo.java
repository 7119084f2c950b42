package com.iflytek.elpmobile.framework.model;

/** A question's micro video: its address and picture. */
public class MicroVideoDetailInfo extends BaseVideoDetailInfo {

    private String url;
    private String thumbnail;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
