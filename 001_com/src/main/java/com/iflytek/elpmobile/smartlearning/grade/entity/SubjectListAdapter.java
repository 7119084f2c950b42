package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.content.Context;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import java.util.List;

public class SubjectListAdapter {
    public SubjectListAdapter(Context arg0) {
    }

    public void setData(List<TSubjectInfor> arg0) {
    }

    public void notifyDataSetChanged() {
    }
}
