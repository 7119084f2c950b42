package com.iflytek.elpmobile.smartlearning.ui.study;

public class KnowledgeTopicsCallback {
    public KnowledgeTopicsCallback(QuestionKnowledgePassActivity arg0) {
    }
}
