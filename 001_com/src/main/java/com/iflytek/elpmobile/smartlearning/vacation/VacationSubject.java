package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationSubject {
    public void setCode(String arg0) {
    }

    public void setName(String arg0) {
    }
}
