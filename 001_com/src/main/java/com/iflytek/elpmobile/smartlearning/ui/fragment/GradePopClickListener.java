package com.iflytek.elpmobile.smartlearning.ui.fragment;

public class GradePopClickListener {
    public GradePopClickListener(StudyFragment arg0) {
    }
}
