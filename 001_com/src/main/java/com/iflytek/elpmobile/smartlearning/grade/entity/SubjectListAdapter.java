package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.content.Context;

import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.util.List;

/** The exam list's exams and their subjects (as the grade page's GradeAdapter shows them). */
public class SubjectListAdapter extends GradeAdapter {
    public SubjectListAdapter(Context context) {
        super(context);
    }

    public void setData(List<TSubjectInfor> subjects) {
        setSubjects(subjects);
    }
}
