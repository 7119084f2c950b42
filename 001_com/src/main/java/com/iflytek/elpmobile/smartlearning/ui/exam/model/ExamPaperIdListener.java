package com.iflytek.elpmobile.smartlearning.ui.exam.model;

import java.util.HashMap;

public interface ExamPaperIdListener {
    void onQueryExamPaperListSuccess(HashMap<String, String> hashMap);

    void onQueryExamPaperListFailed(int i, String s);
}
