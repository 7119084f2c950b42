package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * The "homework" part of a topic package answer: its deadline and whether late answers are allowed.
 */
public class HomeworkInfo implements Serializable {

    private String endDate;
    private boolean allowMakeUp;

    public String getEndDate() {
        return endDate;
    }

    public boolean isAllowMakeUp() {
        return allowMakeUp;
    }
}
