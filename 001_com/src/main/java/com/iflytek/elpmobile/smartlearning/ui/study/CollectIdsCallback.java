package com.iflytek.elpmobile.smartlearning.ui.study;

public class CollectIdsCallback {
    public CollectIdsCallback(QuestionCollectActivity arg0) {
    }
}
