package com.iflytek.elpmobile.smartlearning.studytask;

public class HeadViewListener {
    public HeadViewListener(StudyTaskActivity arg0) {
    }
}
