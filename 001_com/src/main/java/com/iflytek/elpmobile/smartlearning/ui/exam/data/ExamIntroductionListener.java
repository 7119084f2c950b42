package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamIntroductionListener {
    void onQueryIntroductionSuccess(ExamIntroduction introduction);
    void onQueryIntroductionFailed(int errCode, String error);
}
