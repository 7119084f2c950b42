package com.iflytek.elpmobile.smartlearning.model;

public class GradeDataBean {
    public Object getGradeCode() {
        return null;
    }

    public Object getGradeName() {
        return null;
    }

    public boolean isSelected() {
        return false;
    }

    public void setSelected(boolean arg0) {
    }
}
