package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.Collection;

public class PeriodExerciseInfo {

    private String bookName;
    private Collection<?> classPackages;

    public String getBookName() {
        return bookName;
    }

    public Collection<?> getClassPackages() {
        return classPackages;
    }
}
