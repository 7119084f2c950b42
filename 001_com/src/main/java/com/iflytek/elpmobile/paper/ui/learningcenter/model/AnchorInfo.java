package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class AnchorInfo {

    private String anchorMap;
    private Object sectionCode;

    public String getAnchorMap() {
        return anchorMap;
    }

    public Object getSectionCode() {
        return sectionCode;
    }
}
