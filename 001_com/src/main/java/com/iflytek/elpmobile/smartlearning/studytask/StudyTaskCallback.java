package com.iflytek.elpmobile.smartlearning.studytask;

public class StudyTaskCallback {
    public StudyTaskCallback(StudyTaskActivity arg0) {
    }
}
