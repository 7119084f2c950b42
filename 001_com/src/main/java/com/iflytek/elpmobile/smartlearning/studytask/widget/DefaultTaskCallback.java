package com.iflytek.elpmobile.smartlearning.studytask.widget;

/** The task view's own host callback until one is set: it needs no notice. */
public class DefaultTaskCallback implements TaskCallback {

    public DefaultTaskCallback(StudyTaskView view) {
    }
}
