/*
 * Serializable bean with private fields, each reached through a getter and setter that read or
 * write it directly with no checks or conversion. HwSubmitModel keeps a list of these in
 * stuHwResList, and HwSubModel nests them in answerResList. SaveResourceModel has fields with the
 * same names, but all typed String, so copying between the two needs explicit conversion.
 */
package com.iflytek.newclass.app_student.plugin.upload.model;

import java.io.Serializable;

public class HwResourceModel implements Serializable{

    private String resourceId;
    private String questionId;
    /**
     * resourceType, sortOrder and totalTime are primitive ints, so an unset value reads as 0, and
     * 0 cannot be told apart from an explicit zero.
     */
    private int resourceType;
    private String resourceName;
    private String resExtensionName;
    private String resourcePath;
    private int sortOrder;
    private int totalTime;
    /**
     * convertStatus and thumbCount are typed Object, so callers must check the runtime type before
     * casting whatever their getters return.
     */
    private Object convertStatus;
    private Object thumbCount;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResExtensionName() {
        return resExtensionName;
    }

    public void setResExtensionName(String resExtensionName) {
        this.resExtensionName = resExtensionName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public Object getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(Object convertStatus) {
        this.convertStatus = convertStatus;
    }

    public Object getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(Object thumbCount) {
        this.thumbCount = thumbCount;
    }
}
