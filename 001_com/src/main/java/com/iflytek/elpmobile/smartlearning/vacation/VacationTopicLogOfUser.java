package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationTopicLogOfUser {
    private boolean collect;

    public boolean isCollect() {
        return collect;
    }
}
