package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationPhase {
    public void setCode(String arg0) {
    }

    public void setName(String arg0) {
    }
}
