package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class PeriodExerciseInfo {

    private String bookName;
    private String classPackages;

    public String getBookName() {
        return bookName;
    }

    public String getClassPackages() {
        return classPackages;
    }
}
