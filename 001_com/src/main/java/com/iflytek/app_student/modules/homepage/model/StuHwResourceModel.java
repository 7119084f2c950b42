/*
 * Serializable record describing one homework resource: ids linking it to a question, plus its
 * type, name, extension, path, order, total time, transcoding state and like count. All of them
 * are exposed through plain getters and setters with no validation.
 */
package com.iflytek.app_student.modules.homepage.model;

import java.io.Serializable;

/**
 * Java serialization writes every field here, since none is transient.
 */
public class StuHwResourceModel implements Serializable {
    private String resourceId;
    private String questionId;
    /**
     * Numeric fields are boxed Integers, so each can be null when not set; unboxing a null one
     * into an int throws NullPointerException.
     */
    private Integer resourceType;
    private String resourceName;
    private String resExtensionName;
    private String resourcePath;
    /**
     * sortOrder only stores the order value; nothing in this class sorts resources by it.
     */
    private Integer sortOrder;
    private Integer totalTime;
    private Integer convertStatus;//转码状态 0：未转码，1：已转码
    private Integer thumbCount;//点赞数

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

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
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

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(Integer convertStatus) {
        this.convertStatus = convertStatus;
    }

    public Integer getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(Integer thumbCount) {
        this.thumbCount = thumbCount;
    }
}
