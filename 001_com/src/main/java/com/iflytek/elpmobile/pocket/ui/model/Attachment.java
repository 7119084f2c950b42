package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String url;
    private int id;

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }
}
