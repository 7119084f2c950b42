package com.iflytek.elpmobile.smartlearning.grade;

public class SubjectGroupClickListener {
    public SubjectGroupClickListener(GradeView arg0) {
    }
}
