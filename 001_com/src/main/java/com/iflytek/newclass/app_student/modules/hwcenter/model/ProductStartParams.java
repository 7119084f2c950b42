/*
 * Serializable bundle of parameters for starting a homework item. It holds identifiers for the
 * homework, the student homework, the topic package, the subject and the paper, plus type, mode,
 * timing and state values. Most fields go through plain getters and setters. end_time, class_id,
 * isAllowMakeUp, overDue, hwStateCode, subject_id and subject_code are instead public and read or
 * written directly. Fields with similar meanings are stored separately, so each accessor touches
 * only its own field.
 */
package com.iflytek.newclass.app_student.modules.hwcenter.model;

import java.io.Serializable;

public class ProductStartParams implements Serializable {

    private String hwId;
    private String stuHwId;
    private int business;
    private int hwType;
    private int costTime;
    private String topicPackId;
    private String homeworkId;
    private String subjectId;
    private int topicCount;
    private String type;
    private String module;
    private String mode;
    private String personalizedhomework;
    /**
     * LaTeX loading defaults to on and upload to off; the other fields start at zero, false or
     * null.
     */
    private boolean isLatexLoad = true;
    private boolean isStsUpload = false;
    /**
     * Public fields with no accessors; since none is transient, they are serialized along with the
     * private ones.
     */
    public long end_time;
    public String class_id;
    public int isAllowMakeUp;
    public boolean overDue;
    public int hwStateCode;
    private String topicPackageId;
    public String subject_id;
    public String subject_code;
    private String paperId;

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getStuHwId() {
        return stuHwId;
    }

    public void setStuHwId(String stuHwId) {
        this.stuHwId = stuHwId;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getHwType() {
        return hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getTopicPackId() {
        return topicPackId;
    }

    public void setTopicPackId(String topicPackId) {
        this.topicPackId = topicPackId;
    }

    /**
     * Returns subjectId only; the public subject_id field is separate and setSubjectId leaves it
     * unchanged.
     */
    public String getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPersonalizedhomework() {
        return personalizedhomework;
    }

    public void setPersonalizedhomework(String personalizedhomework) {
        this.personalizedhomework = personalizedhomework;
    }

    public boolean isIsLatexLoad() {
        return isLatexLoad;
    }

    public void setIsLatexLoad(boolean isHighQuality) {
        this.isLatexLoad = isHighQuality;
    }

    public boolean isIsStsUpload() {
        return isStsUpload;
    }

    public void setIsStsUpload(boolean isStsUpload) {
        this.isStsUpload = isStsUpload;
    }

    /**
     * homeworkId is kept apart from hwId, and setting one leaves the other unchanged.
     */
    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }


    /**
     * topicPackageId is separate from topicPackId, and each has its own getter and setter.
     */
    public String getTopicPackageId() {
        return topicPackageId;
    }

    public void setTopicPackageId(String topicPackageId) {
        this.topicPackageId = topicPackageId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
