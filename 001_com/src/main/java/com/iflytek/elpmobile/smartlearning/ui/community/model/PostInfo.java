package com.iflytek.elpmobile.smartlearning.ui.community.model;

import java.util.List;

import android.graphics.Bitmap;
import java.util.ArrayList;

/**
 * 发帖内容：标题、话题、图片、正文和版块（type，发帖时作为 boardId）
 */
public class PostInfo {
    private String title;
    private String topic;
    private ArrayList<Bitmap> pictures;
    private String content;
    private String type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPictures(ArrayList<Bitmap> pictures) {
        this.pictures = pictures;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List getPictures() {
        return pictures;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }
}
