package com.iflytek.elpmobile.paper.ui.exam.model;

public class ExamPocketGuide {

    private Object article;
    private Object coursemap;

    public Object getArticle() {
        return article;
    }

    public Object getCoursemap() {
        return coursemap;
    }
}
