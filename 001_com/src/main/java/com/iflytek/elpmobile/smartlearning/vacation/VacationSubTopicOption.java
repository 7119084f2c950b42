package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationSubTopicOption {
    public Object getId() {
        return null;
    }

    public boolean getDesc() {
        return false;
    }
}
