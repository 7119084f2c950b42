package com.iflytek.elpmobile.smartlearning.ui.study;

public class KnowledgeSubmitCallback {
    public KnowledgeSubmitCallback(QuestionKnowledgePassActivity arg0) {
    }
}
