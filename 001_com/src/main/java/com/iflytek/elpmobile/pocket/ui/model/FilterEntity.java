package com.iflytek.elpmobile.pocket.ui.model;

/**
 * One choice of a course filter (grade, subject or course type): its code and the name shown.
 */
public class FilterEntity {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
