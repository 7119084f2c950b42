package com.iflytek.elpmobile.smartlearning.studytask;

public class UserInfoMissionCallback {
    public UserInfoMissionCallback(StudyTaskActivity arg0, String[] arg1) {
    }
}
