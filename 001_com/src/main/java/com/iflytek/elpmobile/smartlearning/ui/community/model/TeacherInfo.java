package com.iflytek.elpmobile.smartlearning.ui.community.model;

import java.util.List;

public class TeacherInfo {
    public static List<TeacherInfo> parserListFormJson(String arg0) {
        return null;
    }

    public Object getHeadImgUrl() {
        return null;
    }

    public String getSubjectName() {
        return null;
    }

    public boolean isHeaderMaster() {
        return false;
    }

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }
}
