package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class StudentCodeInfo {
    public String getCode() {
        return null;
    }

    public String getStudentNo() {
        return null;
    }
}
