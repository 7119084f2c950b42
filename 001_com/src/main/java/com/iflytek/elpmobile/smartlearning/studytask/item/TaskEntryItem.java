package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.studytask.LockScreenTaskListener;
import com.iflytek.elpmobile.smartlearning.studytask.StudyTaskActivity;

/**
 * A task of the task screen: name, text, points earned and a button that opens the screen where
 * the task is done (the task list is reloaded when the user comes back), or hands the tap to a
 * listener (the lock-screen task).
 */
public class TaskEntryItem implements TaskItem {

    private final String name;
    private final String detail;
    private final long earnedScore;
    private final boolean finished;
    private final Class<?> target;
    private final StudyTaskActivity activity;
    private final LockScreenTaskListener listener;

    public TaskEntryItem(String name, String detail, long earnedScore, boolean finished, Class<?> target,
                         StudyTaskActivity activity) {
        this.name = name;
        this.detail = detail;
        this.earnedScore = earnedScore;
        this.finished = finished;
        this.target = target;
        this.activity = activity;
        this.listener = null;
    }

    public TaskEntryItem(String name, String detail, long earnedScore, boolean finished, Object target,
                         LockScreenTaskListener listener) {
        this.name = name;
        this.detail = detail;
        this.earnedScore = earnedScore;
        this.finished = finished;
        this.target = target instanceof Class ? (Class<?>) target : null;
        this.activity = null;
        this.listener = listener;
    }

    @Override
    public View createView(final Context context, ViewGroup parent) {
        return TaskRows.taskRow(context, name, detail, "+" + earnedScore, finished, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskClick();
                } else if (target != null && activity != null && Activity.class.isAssignableFrom(target)) {
                    activity.startActivity(new Intent(activity, target));
                    activity.markNeedRefresh();
                }
            }
        });
    }
}
