package com.iflytek.elpmobile.paper.model;

public class ApplySubject {

    private String code;
    private String name;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean arg0) {
        this.selected = arg0;
    }
}
