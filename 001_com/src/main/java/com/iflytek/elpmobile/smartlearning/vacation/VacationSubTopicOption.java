package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationSubTopicOption {
    private String id;
    private Object desc;

    public String getId() {
        return id;
    }

    public Object getDesc() {
        return desc;
    }
}
