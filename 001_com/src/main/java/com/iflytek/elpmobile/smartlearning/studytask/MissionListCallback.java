package com.iflytek.elpmobile.smartlearning.studytask;

public class MissionListCallback {
    public MissionListCallback(StudyTaskActivity arg0, boolean arg1) {
    }
}
