package com.iflytek.elpmobile.study.model.objectmodel;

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

    public void setIssubjective(boolean issubjective) {
        this.issubjective = issubjective;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCategorycode(String categorycode) {
        this.categorycode = categorycode;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
