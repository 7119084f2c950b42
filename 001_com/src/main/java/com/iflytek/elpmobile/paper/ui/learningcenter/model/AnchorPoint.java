package com.iflytek.elpmobile.paper.ui.learningcenter.model;

/**
 * One anchor point of a section: id and name, the section it belongs to, and whether it is still
 * a blind spot (not cleared by the student).
 */
public class AnchorPoint {

    private String id;
    private String name;
    private boolean blind;
    private String sectionCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBlind() {
        return blind;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String arg0) {
        this.sectionCode = arg0;
    }
}
