package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.ArrayList;

public interface ExamClassesListener {
    void onQueryExamClassesSuccess(ArrayList<ExamClass> examClasses);
    void onQueryExamClassesFailed(int errCode, String error);
}
