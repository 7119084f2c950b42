package com.iflytek.elpmobile.smartlearning.ui.study;

public class ChallengerRunnable {
    public ChallengerRunnable(QuestionKnowledgePassActivity arg0) {
    }
}
