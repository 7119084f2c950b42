package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String url;
    private String id;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
