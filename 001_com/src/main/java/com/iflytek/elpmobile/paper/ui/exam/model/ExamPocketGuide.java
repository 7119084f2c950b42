package com.iflytek.elpmobile.paper.ui.exam.model;

public class ExamPocketGuide {

    private String article;
    private String coursemap;

    public String getArticle() {
        return article;
    }

    public String getCoursemap() {
        return coursemap;
    }
}
