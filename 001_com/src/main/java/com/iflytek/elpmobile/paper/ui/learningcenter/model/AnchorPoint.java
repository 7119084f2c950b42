package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class AnchorPoint {

    private String id;
    private Object sectionCode;

    public String getId() {
        return id;
    }

    public void setSectionCode(Object arg0) {
        this.sectionCode = arg0;
    }
}
