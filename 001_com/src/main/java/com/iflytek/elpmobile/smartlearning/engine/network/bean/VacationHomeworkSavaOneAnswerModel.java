package com.iflytek.elpmobile.smartlearning.engine.network.bean;

public class VacationHomeworkSavaOneAnswerModel {
    public void setText(String arg0) {
    }

    public String getText() {
        return null;
    }

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getPicList() {
        return null;
    }

    public Object toJsonString() {
        return null;
    }
}
