package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class StudyRecordInfo {
    public void setSpendTime(long arg0) {
    }

    public void setSubjectCode(String arg0) {
    }

    public void setTopicSetCategory(String arg0) {
    }

    public void setTopicSetName(String arg0) {
    }

    public Object getTopicDTOList() {
        return null;
    }
}
