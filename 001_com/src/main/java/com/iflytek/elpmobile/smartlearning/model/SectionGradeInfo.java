package com.iflytek.elpmobile.smartlearning.model;

import java.util.List;

public class SectionGradeInfo {
    public List<SectionGradeInfo.GradeDataBean> getGradeData() {
        return null;
    }

    public String getPhaseName() {
        return null;
    }

    public static class GradeDataBean {
    }
}
