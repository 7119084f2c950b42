package com.iflytek.elpmobile.smartlearning.grade.entity;

import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.smartlearning.grade.SubjectGroup;
import com.iflytek.elpmobile.smartlearning.ui.SubjGradeDetailActivity;
import java.util.ArrayList;

public class GradeDetailAdapter {
    public GradeDetailAdapter(ArrayList<SubjectGroup> arg0, SubjGradeDetailActivity arg1, ArrayList<IndexInfo> arg2, String arg3, String arg4) {
    }
}
