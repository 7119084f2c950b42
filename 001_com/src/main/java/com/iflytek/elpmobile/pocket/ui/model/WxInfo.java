package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class WxInfo implements Serializable {
    private String code;
    private String teacherName;

    public String getCode() {
        return code;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
