package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;

/**
 * Section (question type) of a vacation homework topic: code, category ("00" single choice, "01"/"03" multiple choice, others subjective), name, score and sort order.
 */
public class VacationSection implements Serializable {

    private String code;
    private String categoryCode;
    private String categoryName;
    private String name;
    private String score;
    private int sort;
    private boolean subjective;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSubjective() {
        return subjective;
    }

    public void setSubjective(boolean subjective) {
        this.subjective = subjective;
    }

}
