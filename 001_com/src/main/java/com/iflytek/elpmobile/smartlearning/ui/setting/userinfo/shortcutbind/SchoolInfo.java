package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class SchoolInfo {
    public Object getSchoolId() {
        return null;
    }

    public Object getSchoolName() {
        return null;
    }

    public Object getEduCode() {
        return null;
    }
}
