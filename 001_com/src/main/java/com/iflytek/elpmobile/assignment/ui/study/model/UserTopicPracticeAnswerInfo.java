package com.iflytek.elpmobile.assignment.ui.study.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * A subjective answer as saved to the server: the text typed and the urls of the uploaded
 * pictures, sent as JSON ({"text": ..., "picture": [...]}).
 */
public class UserTopicPracticeAnswerInfo {

    private String text;
    private List<String> picture;

    public void setText(String text) {
        this.text = text;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
