package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

/** An error type a student can report for a topic (parsed with Gson). */
public class TopicErrorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errorDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
