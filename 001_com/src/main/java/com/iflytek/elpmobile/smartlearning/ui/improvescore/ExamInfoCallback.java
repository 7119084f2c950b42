package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ExamInfoCallback {
    public ExamInfoCallback(ImproveScoreFragment arg0, boolean arg1) {
    }
}
