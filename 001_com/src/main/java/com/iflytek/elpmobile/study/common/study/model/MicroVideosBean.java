package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * A micro video that explains a topic: its title, thumbnail picture and play address.
 */
public class MicroVideosBean implements Serializable {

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
