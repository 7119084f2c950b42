package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

public class CollectCallback {
    public CollectCallback(BaseQuestionActivity arg0, int arg1, QuestionInfo arg2) {
    }
}
