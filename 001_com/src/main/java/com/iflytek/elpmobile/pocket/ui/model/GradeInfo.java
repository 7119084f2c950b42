package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import java.util.List;

public class GradeInfo extends BaseBeanStudyInfo implements Serializable {
    private List<SubjectInfo> courseSubjects;
    private List<SubjectInfo> subjects;

    /**
     * 年级：选择年级中的年级格子（学段标题为1）
     */
    public GradeInfo() {
        setBaseBeanType(2);
    }

    public List<SubjectInfo> getCourseSubjects() {
        return courseSubjects;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }

}
