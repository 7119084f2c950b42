package com.iflytek.elpmobile.smartlearning.model;

public class GradeDataBean {
    private Object gradeCode;
    private Object gradeName;
    private boolean selected;

    public Object getGradeCode() {
        return gradeCode;
    }

    public Object getGradeName() {
        return gradeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean arg0) {
        this.selected = arg0;
    }
}
