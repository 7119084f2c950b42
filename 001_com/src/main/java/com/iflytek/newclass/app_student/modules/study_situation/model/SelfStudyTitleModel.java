package com.iflytek.newclass.app_student.modules.study_situation.model;

/**
 * Date heading of the self-study list (the self studies below it were done on that date).
 */
public class SelfStudyTitleModel extends SelfStudyBaseModel {

    private final String data;

    public SelfStudyTitleModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
