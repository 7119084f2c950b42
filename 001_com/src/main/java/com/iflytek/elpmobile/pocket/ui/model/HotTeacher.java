package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class HotTeacher implements Serializable {
    private String id;
    private String title;
    private String avatar;
    private String name;
    private String externalLink;
    private String type; // "assistant" 为助教

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
