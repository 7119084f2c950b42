package com.iflytek.elpmobile.smartlearning.model;

public class SectionGradeInfo {
    public List<SectionGradeInfo.GradeDataBean> getGradeData() {
        return null;
    }

    public Object getPhaseName() {
        return null;
    }
}
