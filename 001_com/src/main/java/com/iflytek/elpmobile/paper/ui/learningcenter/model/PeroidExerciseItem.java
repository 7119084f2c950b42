/*
 * Holds one exercise package of a period course: its name, practice type, parent course id and
 * type, package codes, score text and a finished flag. All of these are read and written through
 * plain accessors without checks.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

public class PeroidExerciseItem {

    private String topicPackageName; //试题包名称

    /**
     * 练习类型
     */
    private int practiceType;

    /**
     * Keeps its own copy of the course id and type. Nothing here keeps them in step with the
     * owning PeroidCourseItem, so both must be set when the package is built.
     */
    private String periodPackageId; //周期课程Id

    private int periodPackageType; //周期课程类型

    private ArrayList<String> topicPackageCodes;    //试题包代码

    /**
     * The score is text, so it may be null or non-numeric; parse it before comparing or adding.
     */
    private String score;   //分数

    /**
     * False until setBeFinish(true) is called.
     */
    private boolean beFinish;

    public boolean isBeFinish() {
        return beFinish;
    }

    public void setBeFinish(boolean beFinish) {
        this.beFinish = beFinish;
    }

    public ArrayList<String> getTopicPackageCodes() {
        return topicPackageCodes;
    }

    public void setTopicPackageCodes(ArrayList<String> topicPackageCodes) {
        this.topicPackageCodes = topicPackageCodes;
    }

    public String getTopicPackageName() {
        return topicPackageName;
    }

    public void setTopicPackageName(String topicPackageName) {
        this.topicPackageName = topicPackageName;
    }

    public int getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }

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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
