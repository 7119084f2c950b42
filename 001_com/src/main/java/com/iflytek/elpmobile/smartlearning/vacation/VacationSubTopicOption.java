package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationSubTopicOption {
    public String getId() {
        return null;
    }

    public Object getDesc() {
        return null;
    }
}
