package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class SectionInfo {
    public String getCategoryCode() {
        return null;
    }
    public void setCategoryCode(String arg0) {
    }

    public void setCategoryName(String arg0) {
    }

    public void setCode(String arg0) {
    }

    public void setName(String arg0) {
    }

    public void setSort(int arg0) {
    }

    public void setSubjective(boolean arg0) {
    }
}
