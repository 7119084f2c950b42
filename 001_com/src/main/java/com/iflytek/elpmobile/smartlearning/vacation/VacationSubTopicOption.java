package com.iflytek.elpmobile.smartlearning.vacation;

/** An option of a holiday homework question: its letter and its text. */
public class VacationSubTopicOption {
    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
