package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class SectionInfo {
    private String categoryCode;
    private String categoryName;
    private String code;
    private String name;
    private int sort;
    private boolean subjective;

    public String getCategoryCode() {
        return categoryCode;
    }
    public void setCategoryCode(String arg0) {
        this.categoryCode = arg0;
    }

    public void setCategoryName(String arg0) {
        this.categoryName = arg0;
    }

    public void setCode(String arg0) {
        this.code = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setSort(int arg0) {
        this.sort = arg0;
    }

    public void setSubjective(boolean arg0) {
        this.subjective = arg0;
    }
}
