package com.iflytek.elpmobile.smartlearning.ui.community.model;

import java.util.List;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class PostInfo {
    public void setTitle(String arg0) {
    }

    public void setTopic(String arg0) {
    }

    public void setPictures(ArrayList<Bitmap> arg0) {
    }

    public void setContent(String arg0) {
    }

    public void setType(String arg0) {
    }

    public List getPictures() {
        return null;
    }

    public String getType() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getTopic() {
        return null;
    }

    public String getContent() {
        return null;
    }
}
