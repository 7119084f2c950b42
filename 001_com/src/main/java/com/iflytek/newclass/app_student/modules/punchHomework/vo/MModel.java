/*
 * Mutable image entry with id, type, sort order and path; its fields match
 * MarkErrorQuestionDetailResponse's ImageList one for one.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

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
