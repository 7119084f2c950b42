package com.iflytek.elpmobile.smartlearning.engine.network.bean;

import java.util.List;

public class VacationHomeworkSavaOneAnswerModel {
    public void setText(String arg0) {
    }

    public String getText() {
        return null;
    }

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getPicList() {
        return null;
    }

    public String toJsonString() {
        return null;
    }

    public static class AnswerPic {
    }
}
