/*
 * Serializable bundle of the parameters used to start a piece of homework. It carries several ids
 * (hwId, homeworkId, stuHwId, topicPackId, topicPackageId, paperId), type and business codes,
 * counts, subject and module details, and two loading flags. Every private field has a getter and
 * setter pair. The public fields (subject_id, subject_code, class_id, end_time, isAllowMakeUp,
 * overDue, hwStateCode) are read and written directly instead. The class validates nothing and
 * derives nothing, so each value is exactly what a caller set.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 功能：作业开始参数
 */

public class ProductStartParams implements Serializable {
    private String hwId;
    private String homeworkId; //作业id
    private String stuHwId;
    /**
     * hwType and business are separate int codes; setting one never changes the other.
     */
    private int hwType; //作业类型
    private int costTime;
    private int business;  //作业类型
    private String type;  //课后作业type
    private String module; //课后作业module
    private int topicCount; //题目数量
    /**
     * This field, which has accessors, is separate from the public subject_id field; setting one
     * leaves the other unchanged.
     */
    private String subjectId; //学科Id
    private String personalizedhomework; //个性化

    private String topicPackId;
    private String topicPackageId;

    private String paperId;

    /**
     * Defaults to true, so formulas load unless a caller turns them off; isStsUpload defaults to
     * false.
     */
    private boolean isLatexLoad = true; //是否需要加载公式
    private boolean isStsUpload = false; //是否需要sts上传


    public String subject_id;


    public String subject_code;

    public String class_id; //班级id


    /**
     * A raw long that nothing here converts or checks.
     */
    public long end_time;

    /**
     * Stored as an int rather than a boolean, and this class gives no meaning to any particular
     * value.
     */
    public  int isAllowMakeUp; //是否允许补做

    public boolean overDue; //是否过期


    public int hwStateCode;//作业状态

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

    public String getSubjectId() {
        return subjectId;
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

    /**
     * Declared after its accessors, like the other private fields it has a getter and a setter and
     * defaults to null.
     */
    private String mode;

    public String getPersonalizedhomework() {
        return personalizedhomework;
    }

    public void setPersonalizedhomework(String personalizedhomework) {
        this.personalizedhomework = personalizedhomework;
    }

    public boolean isIsLatexLoad() {
        return isLatexLoad;
    }

    public void setIsLatexLoad(boolean isLatexLoad) {
        this.isLatexLoad = isLatexLoad;
    }

    public boolean isIsStsUpload() {
        return isStsUpload;
    }

    public void setIsStsUpload(boolean isStsUpload) {
        this.isStsUpload = isStsUpload;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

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
