package com.iflytek.elpmobile.smartlearning.utils;

import com.iflytek.elpmobile.smartlearning.ui.study.BaseQuestionActivity;

public class TimerManager {
    public static TimerManager getInstance() {
        return null;
    }
    public void addObserver(BaseQuestionActivity arg0) {
    }

    public void deleteObserver(BaseQuestionActivity arg0) {
    }
}
