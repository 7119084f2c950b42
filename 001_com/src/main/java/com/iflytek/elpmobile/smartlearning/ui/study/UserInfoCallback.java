package com.iflytek.elpmobile.smartlearning.ui.study;

public class UserInfoCallback {
    public UserInfoCallback(BaseQuestionActivity arg0) {
    }
}
