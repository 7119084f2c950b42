package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationTopicLogOfUser {
    public boolean isCollect() {
        return false;
    }
}
