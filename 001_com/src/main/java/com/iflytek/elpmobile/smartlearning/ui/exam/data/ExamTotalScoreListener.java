package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.ArrayList;

/** Receives the classes that sat the exam, whose total scores are compared next. */
public interface ExamTotalScoreListener {
    void onQueryExamClassesSuccess(ArrayList<ExamClass> examClasses);
    void onQueryExamClassesFailed(int errCode, String error);
}
