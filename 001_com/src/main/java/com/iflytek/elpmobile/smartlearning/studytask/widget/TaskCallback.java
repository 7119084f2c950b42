package com.iflytek.elpmobile.smartlearning.studytask.widget;

/** The host of a task view: told when the task lists were loaded and when the user signed in. */
public interface TaskCallback {

    default void onTaskListLoaded(boolean empty) {
    }

    default void onSignedIn() {
    }
}
