package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class StudentCodeInfo {
    public Object getCode() {
        return null;
    }

    public Object getStudentNo() {
        return null;
    }
}
