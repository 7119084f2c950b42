package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class AnchorPoint {

    private Object id;
    private Object sectionCode;

    public Object getId() {
        return id;
    }

    public void setSectionCode(Object arg0) {
        this.sectionCode = arg0;
    }
}
