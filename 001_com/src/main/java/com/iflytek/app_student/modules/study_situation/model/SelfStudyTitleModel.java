package com.iflytek.app_student.modules.study_situation.model;

/**
 * 自主学习列表中的日期标题
 */
public class SelfStudyTitleModel extends SelfStudyBaseModel {

    private String data;

    public SelfStudyTitleModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
