package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;
import com.iflytek.elpmobile.smartlearning.ui.exam.AllSubjectsExamReportActivity;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.io.Serializable;

/**
 * A subject of an exam in the exam list: its grade detail opens; the exam's "全科" row opens the
 * all-subjects report with the exam's subjects.
 */
public class ExamChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ExamActivity activity;

    public ExamChildClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TSubjectInfor exam = activity.subjects.get(groupPosition);
        SSubjectInfor subject = exam.getSubjectScores().get(childPosition);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject_infor", subject);
        if (subject.getSubjectType() == SubjectType.ALL) {
            bundle.putSerializable("subject_info_list_key", (Serializable) exam.getSubjectScores());
            intent.setClass(activity, AllSubjectsExamReportActivity.class);
        } else {
            intent.setClass(activity, SubjGradeDetailActivity.class);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
        return true;
    }
}
