package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

/** One book period's exercise packages, as the server sends them (parsed with Gson). */
public class PeriodExerciseInfo {

    private String bookName;
    private ArrayList<PeroidCourseItem> classPackages;

    public String getBookName() {
        return bookName;
    }

    public ArrayList<PeroidCourseItem> getClassPackages() {
        return classPackages;
    }
}
