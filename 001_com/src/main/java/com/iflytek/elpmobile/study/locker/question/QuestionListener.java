package com.iflytek.elpmobile.study.locker.question;

/**
 * What the lock-screen question view reports: the option the user chose, or a tap on "retry"
 * after questions failed to load.
 */
public interface QuestionListener {
    void onUserChoice(int optionIndex);

    void retry();
}
