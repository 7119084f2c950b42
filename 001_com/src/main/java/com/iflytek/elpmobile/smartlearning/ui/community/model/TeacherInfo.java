package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class TeacherInfo {
    public static List<TeacherInfo> parserListFormJson(String arg0) {
        return null;
    }

    public Object getHeadImgUrl() {
        return null;
    }

    public Object getSubjectName() {
        return null;
    }

    public boolean isHeaderMaster() {
        return false;
    }

    public Object getUserName() {
        return null;
    }

    public Object getUserId() {
        return null;
    }
}
