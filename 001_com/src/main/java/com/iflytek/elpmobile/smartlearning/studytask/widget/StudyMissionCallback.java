package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class StudyMissionCallback {
    public StudyMissionCallback(StudyTaskView arg0, boolean arg1) {
    }
}
