package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class SchoolInfo {
    public String getSchoolId() {
        return null;
    }

    public String getSchoolName() {
        return null;
    }

    public String getEduCode() {
        return null;
    }
}
