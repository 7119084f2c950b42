/*
 * Serializable holder for one homework resource record: identifiers, type, name, extension, path,
 * sort order, like count, conversion status and type, and duration, all exposed through unchecked
 * getters and setters. ResourceModelDTO extends this class and adds a path list, so adding or
 * renaming a field here also changes the serialized form of that subclass.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, while ResourceModelDTO declares one; the JVM derives this
 * class's id from its shape, so changing its fields breaks reading of older serialized data.
 */
public class TeaHwResourceModel implements Serializable {

    private String resourceId;
    private String questionId;

    /**
     * The boxed Integer fields default to null, not 0, and unboxing an unset one throws
     * NullPointerException.
     */
    private Integer resourceType;

    private String resourceName;

    private String resExtensionName;
    private String resourcePath;
    /**
     * 排序号
     */
    private Integer sortOrder;
    /**
     * 点赞数
     */
    private Integer thumbCount;
    /**
     * 作业转化状态
     */
    private Integer convertStatus;
    /**
     * This field exists here but not in StuHwResourceModel, so copying between the two either
     * drops it or leaves it null.
     */
    private Integer convertType;
    /**
     * 视频时长
     */
    private Integer totalTime;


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

    public Integer getConvertType() {
        return convertType;
    }

    public void setConvertType(Integer convertType) {
        this.convertType = convertType;
    }

    public Integer getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(Integer thumbCount) {
        this.thumbCount = thumbCount;
    }
}
