package com.iflytek.elpmobile.framework.entities;

/** A subject (id, name) of the homework subject list. */
public class SubjectInfo {

    private java.lang.String id;

    public void setId(java.lang.String arg0) {
        this.id = arg0;
    }

    private java.lang.String name;

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public java.lang.String getId() {
        return id;
    }
}
