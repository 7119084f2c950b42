package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * Question type (section): whether subjective, code, name, order and category.
 */
public class Section {

    private boolean issubjective;
    private String name;
    private String code;
    private int sort;
    private String categorycode;
    private String categoryname;

    public boolean getIssubjective() {
        return issubjective;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getSort() {
        return sort;
    }

    public String getCategorycode() {
        return categorycode;
    }

    public String getCategoryname() {
        return categoryname;
    }
}
