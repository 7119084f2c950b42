package com.iflytek.elpmobile.smartlearning.ui.study;

public class ChallengerRunnable implements Runnable {
    public ChallengerRunnable(QuestionKnowledgePassActivity arg0) {
    }

    @Override
    public void run() {
    }
}
