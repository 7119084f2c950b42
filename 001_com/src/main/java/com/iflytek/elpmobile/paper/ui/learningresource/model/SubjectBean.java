package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class SubjectBean implements java.io.Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String arg0) {
        this.code = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }
}
