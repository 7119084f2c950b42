package com.iflytek.elpmobile.smartlearning.grade;

public class SubjectListCallback {
    public SubjectListCallback(GradeView arg0) {
    }
}
