package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class SignInCallback {
    public SignInCallback(StudyTaskView arg0) {
    }
}
