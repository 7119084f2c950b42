package com.iflytek.elpmobile.smartlearning.studytask;

public class SignInCallback {
    public SignInCallback(StudyTaskActivity arg0) {
    }
}
