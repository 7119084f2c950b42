package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

public class SchoolInfo {
    private String schoolId;
    private String schoolName;
    private String eduCode;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getEduCode() {
        return eduCode;
    }
}
