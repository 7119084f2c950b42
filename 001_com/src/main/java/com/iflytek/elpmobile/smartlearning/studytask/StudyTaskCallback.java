package com.iflytek.elpmobile.smartlearning.studytask;

/** Kept by the task screen for its requests; the screen itself handles their replies. */
public class StudyTaskCallback {

    private final StudyTaskActivity activity;

    public StudyTaskCallback(StudyTaskActivity activity) {
        this.activity = activity;
    }

    public StudyTaskActivity getActivity() {
        return activity;
    }
}
