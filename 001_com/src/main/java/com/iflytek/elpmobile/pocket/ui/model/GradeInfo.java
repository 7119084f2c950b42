package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import java.util.List;

public class GradeInfo extends BaseBeanStudyInfo implements Serializable {
    private List<SubjectInfo> courseSubjects;
    private List<SubjectInfo> subjects;


    public List<SubjectInfo> getCourseSubjects() {
        return courseSubjects;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }

}
