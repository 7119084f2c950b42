package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

/** A micro video of a topic (parsed with Gson). */
public class MicroVideosBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String thumbnail;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
