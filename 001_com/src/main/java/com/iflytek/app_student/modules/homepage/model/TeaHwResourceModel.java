/*
 * Serializable data holder for one resource attached to a homework question, carrying its ids,
 * name and file extension, path, order, duration, conversion state and thumbnail count. It has no
 * logic: each field is set and read through a plain getter and setter, and nothing checks or
 * derives values. Because every numeric field is a boxed Integer, an unset value stays null rather
 * than becoming 0.
 */
package com.iflytek.app_student.modules.homepage.model;

import java.io.Serializable;

public class TeaHwResourceModel implements Serializable{
    /**
     * Every field starts as null; callers that unbox the Integer getters into an int must check
     * for null first, or a NullPointerException follows.
     */
    private String  resourceId;   // 资源ID
    private String  questionId;   // 作业公式试题ID
    private Integer resourceType; // 资源类型
    private String  resourceName; // 资源名
    private String resExtensionName; //文件后缀
    private String  resourcePath; // 资源路径
    private Integer sortOrder;    // 排序
    private Integer totalTime;    // 资源总时长
    private Integer convertStatus; // 资源转换状态
    private Integer convertType;  // 资源转换格式
    private Integer thumbCount; //缩略图数量
    /**
     * Getters return the stored reference as is, so a null id reaches the caller unchanged.
     */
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

    /**
     * No bounds are checked, so a negative or null count is stored as given.
     */
    public void setThumbCount(Integer thumbCount) {
        this.thumbCount = thumbCount;
    }
}
