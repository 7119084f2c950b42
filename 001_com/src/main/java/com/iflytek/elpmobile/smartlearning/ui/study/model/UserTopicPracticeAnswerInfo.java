package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.util.List;

public class UserTopicPracticeAnswerInfo {
    public String toJsonString() {
        return null;
    }

    public void setPicture(List<String> arg0) {
    }
    public void setText(String arg0) {
    }
}
