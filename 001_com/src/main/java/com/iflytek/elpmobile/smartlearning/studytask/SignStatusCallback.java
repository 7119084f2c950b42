package com.iflytek.elpmobile.smartlearning.studytask;

public class SignStatusCallback {
    public SignStatusCallback(StudyTaskActivity arg0, boolean arg1) {
    }
}
