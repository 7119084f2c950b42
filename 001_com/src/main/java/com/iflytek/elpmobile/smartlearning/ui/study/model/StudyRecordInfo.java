package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One finished practice as sent to the server: the subject, the kind and name of the question
 * set, the time spent, and the answer of each sub question (topicDTOList).
 */
public class StudyRecordInfo {
    private long spendTime;
    private String subjectCode;
    private String topicSetCategory;
    private String topicSetName;
    private List<AnswerInfo> topicDTOList = new ArrayList<AnswerInfo>();

    public long getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getTopicSetCategory() {
        return topicSetCategory;
    }

    public void setTopicSetCategory(String topicSetCategory) {
        this.topicSetCategory = topicSetCategory;
    }

    public String getTopicSetName() {
        return topicSetName;
    }

    public void setTopicSetName(String topicSetName) {
        this.topicSetName = topicSetName;
    }

    public List<AnswerInfo> getTopicDTOList() {
        return topicDTOList;
    }

    public void setTopicDTOList(List<AnswerInfo> topicDTOList) {
        this.topicDTOList = topicDTOList;
    }
}
