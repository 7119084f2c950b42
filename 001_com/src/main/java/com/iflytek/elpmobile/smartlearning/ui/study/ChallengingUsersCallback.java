package com.iflytek.elpmobile.smartlearning.ui.study;

public class ChallengingUsersCallback {
    public ChallengingUsersCallback(QuestionKnowledgePassActivity arg0) {
    }
}
