package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * One choice of the "report an error in this topic" list: a code for the server and the text shown.
 */
public class TopicErrorInfo implements Serializable {

    private int errorCode;
    private String errorDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
