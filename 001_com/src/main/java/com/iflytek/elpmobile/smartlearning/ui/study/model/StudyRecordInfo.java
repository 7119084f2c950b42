package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class StudyRecordInfo {
    private long spendTime;
    private String subjectCode;
    private String topicSetCategory;
    private String topicSetName;
    private Object topicDTOList;

    public void setSpendTime(long arg0) {
        this.spendTime = arg0;
    }

    public void setSubjectCode(String arg0) {
        this.subjectCode = arg0;
    }

    public void setTopicSetCategory(String arg0) {
        this.topicSetCategory = arg0;
    }

    public void setTopicSetName(String arg0) {
        this.topicSetName = arg0;
    }

    public Object getTopicDTOList() {
        return topicDTOList;
    }
}
