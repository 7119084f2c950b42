package com.iflytek.elpmobile.smartlearning.ui.news.model;

import java.io.Serializable;

/**
 * A system notice of the news screen: id, text (summary), source, when, where a tap leads
 * (clickType / clickValue) and whether it was read.
 */
public class XTNewsInfo implements Serializable {
    private int id;
    private String summary;
    private String source;
    private String createTime;
    private String clickType;
    private String clickValue;
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickValue() {
        return clickValue;
    }

    public void setClickValue(String clickValue) {
        this.clickValue = clickValue;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
