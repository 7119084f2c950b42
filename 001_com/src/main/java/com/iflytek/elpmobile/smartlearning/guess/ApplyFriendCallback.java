package com.iflytek.elpmobile.smartlearning.guess;

public class ApplyFriendCallback {
    public ApplyFriendCallback(GuessGradeActivity arg0) {
    }
}
