package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

/** A homework's dates and rules (parsed with Gson). */
public class HomeworkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subjectId;
    private String endDate;
    private boolean allowMakeUp;

    public String getSubjectId() {
        return subjectId;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isAllowMakeUp() {
        return allowMakeUp;
    }
}
