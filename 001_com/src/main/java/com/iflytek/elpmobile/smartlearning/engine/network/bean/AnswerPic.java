package com.iflytek.elpmobile.smartlearning.engine.network.bean;

public class AnswerPic {
    public Object getUrl() {
        return null;
    }
}
