package com.iflytek.elpmobile.framework.entities;

// Written from its callers.
public class CustomBookInfo {

    private java.lang.String pressCode;

    public void setPressCode(java.lang.String arg0) {
        this.pressCode = arg0;
    }

    private java.lang.String pressName;

    public void setPressName(java.lang.String arg0) {
        this.pressName = arg0;
    }

    public static java.util.List<com.iflytek.elpmobile.framework.entities.CustomBookInfo> getAllPressFromJson(java.lang.String arg0) {
        return null;
    }

    private java.lang.String subjectName;

    public java.lang.String getSubjectName() {
        return subjectName;
    }

    private String contentOption;

    public String getContentOption() {
        return contentOption;
    }

    private java.lang.String subjectCode;

    public java.lang.String getSubjectCode() {
        return subjectCode;
    }

    public java.lang.String getPressCode() {
        return pressCode;
    }

    public java.lang.String getPressName() {
        return pressName;
    }

    public static java.util.List<com.iflytek.elpmobile.framework.entities.CustomBookInfo> getOnePressFromJson(java.lang.String arg0) {
        return null;
    }

    public static void setSubjectCode(java.lang.String arg0) {
        subjectCode = arg0;
    }

    public static void setSubjectName(java.lang.String arg0) {
        subjectName = arg0;
    }
}
