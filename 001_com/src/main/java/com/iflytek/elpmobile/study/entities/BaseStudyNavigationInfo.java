package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

/**
 * 学习导航列表项的公共部分: the subject, the topic set (homework) and its period.
 */
public class BaseStudyNavigationInfo implements Serializable {

    private String subjectId;
    private String subjectName;
    private String topicSetId;
    private String startTime;
    private String endTime;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
