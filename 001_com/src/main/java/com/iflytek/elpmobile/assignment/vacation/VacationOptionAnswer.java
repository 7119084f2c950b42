package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;

/**
 * Correct answer of one sub-topic of a vacation homework topic, parsed by Gson.
 */
public class VacationOptionAnswer implements Serializable {

    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
