package com.iflytek.elpmobile.smartlearning.engine.network.bean;

public class AnswerPic {
    private Object url;

    public Object getUrl() {
        return url;
    }
}
