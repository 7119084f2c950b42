package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;

/**
 * A grade of a vacation homework topic: code and name, as the server sends them.
 */
public class VacationGrade implements Serializable {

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
