package com.iflytek.elpmobile.smartlearning.ui.study;

public class DirectPassCallback {
    public DirectPassCallback(QuestionKnowledgePassActivity arg0) {
    }
}
