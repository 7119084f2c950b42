package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/** The section (question category) a question belongs to. */
public class SectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
    private String categoryCode;
    private String categoryName;
    private int sort;
    private boolean subjective;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
