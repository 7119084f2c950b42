package com.iflytek.elpmobile.smartlearning.studytask;

public class LockScreenTaskListener {
    public LockScreenTaskListener(StudyTaskActivity arg0) {
    }
}
