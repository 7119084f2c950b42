package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class StudentCodeInfo {
    private String code;
    private String studentNo;

    public String getCode() {
        return code;
    }

    public String getStudentNo() {
        return studentNo;
    }
}
