package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class BaseRoleInfo implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String type; // "assistant" 为助教
    private String highlight; // 搜索结果里高亮的名字

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getHighlight() {
        return highlight;
    }
}
