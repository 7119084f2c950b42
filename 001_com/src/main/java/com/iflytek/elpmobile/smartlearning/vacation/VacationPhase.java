package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationPhase {
    private String code;
    private String name;

    public void setCode(String arg0) {
        this.code = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }
}
