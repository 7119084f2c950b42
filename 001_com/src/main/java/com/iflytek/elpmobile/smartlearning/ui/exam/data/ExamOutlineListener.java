package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.ArrayList;

public interface ExamOutlineListener {
    void onQueryExamOutlineSuccess(ArrayList<ExamOutline> examOutline);
    void onQueryExamOutlineFailed(int errCode, String error);
}
