package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;

/**
 * Difficulty of a vacation homework topic (code and name), parsed by Gson from the topic JSON.
 */
public class VacationDifficulty implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
