/*
 * Plain resource record with id, type, order and path; its fields match MarkErrorImage one for
 * one, and the no-argument constructor leaves them all at their defaults.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

public class MModel {

    public String resourceId;
    public int resourceType;
    public int sortOrder;
    public String resourcePath;

    public MModel() {
    }

    public MModel(String resourceId, int resourceType, int sortOrder, String resourcePath) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.sortOrder = sortOrder;
        this.resourcePath = resourcePath;
    }
}
