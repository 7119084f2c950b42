package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.studytask.core.TaskActionListener;

/** A daily task done several times a day: name, text with today's count of limit, points earned. */
public class CountedTaskItem implements TaskItem {

    private final String name;
    private final String detail;
    private final int totalScore;
    private final boolean finished;
    private final String actType;
    private final int count;
    private final int limit;
    private final TaskActionListener listener;

    public CountedTaskItem(String name, String detail, int totalScore, boolean finished, String actType, int count,
                           int limit, TaskActionListener listener) {
        this.name = name;
        this.detail = detail;
        this.totalScore = totalScore;
        this.finished = finished;
        this.actType = actType;
        this.count = count;
        this.limit = limit;
        this.listener = listener;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        String text = (detail == null ? "" : detail) + (limit > 0 ? "（" + count + "/" + limit + "）" : "");
        return TaskRows.taskRow(context, name, text, "+" + totalScore, finished, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskAction(actType);
                }
            }
        });
    }
}
