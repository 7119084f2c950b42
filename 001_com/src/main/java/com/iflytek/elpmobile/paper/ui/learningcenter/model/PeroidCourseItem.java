/*
 * Holds one period course: its id, an int type, and the list of exercise packages that belong to
 * it, each exposed by a plain getter and setter.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

public class PeroidCourseItem {

    private String periodPackageId; //周期课程Id

    private int periodPackageType;  //周期课程类型

    private ArrayList<PeroidExerciseItem> topicPackages;    //周期课程对应的试题包

    public String getPeriodPackageId() {
        return periodPackageId;
    }

    public void setPeriodPackageId(String periodPackageId) {
        this.periodPackageId = periodPackageId;
    }

    public int getPeriodPackageType() {
        return periodPackageType;
    }

    public void setPeriodPackageType(int periodPackageType) {
        this.periodPackageType = periodPackageType;
    }

    /**
     * Returns the held list itself, or null if it was never set, so callers check for null before
     * iterating.
     */
    public ArrayList<PeroidExerciseItem> getTopicPackages() {
        return topicPackages;
    }

    public void setTopicPackages(ArrayList<PeroidExerciseItem> topicPackages) {
        this.topicPackages = topicPackages;
    }
}
