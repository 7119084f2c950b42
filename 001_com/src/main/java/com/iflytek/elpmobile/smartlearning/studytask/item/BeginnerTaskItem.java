package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.studytask.core.TaskActionListener;

/** A one-time beginner task: name, text, and a button running its action until it is done. */
public class BeginnerTaskItem implements TaskItem {

    private final String name;
    private final String detail;
    private final boolean finished;
    private final String actType;
    private final TaskActionListener listener;

    public BeginnerTaskItem(String name, String detail, boolean finished, String actType, TaskActionListener listener) {
        this.name = name;
        this.detail = detail;
        this.finished = finished;
        this.actType = actType;
        this.listener = listener;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return TaskRows.taskRow(context, name, detail, null, finished, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskAction(actType);
                }
            }
        });
    }
}
