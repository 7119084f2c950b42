package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.studytask.core.TaskActionListener;

/** The daily sign-in task: its text follows whether the user signed today (see refresh). */
public class SignInItem implements TaskItem {

    private final String name;
    private String detail;
    private final int totalScore;
    private final int actScore;
    private boolean finished;
    private final String actType;
    private final TaskActionListener listener;

    public SignInItem(String name, String detail, Integer totalScore, Integer actScore, Boolean finished,
                      String actType, TaskActionListener listener) {
        this.name = name;
        this.detail = detail;
        this.totalScore = totalScore == null ? 0 : totalScore;
        this.actScore = actScore == null ? 0 : actScore;
        this.finished = finished != null && finished;
        this.actType = actType;
        this.listener = listener;
    }

    /** Takes over today's sign state (the list is redrawn by its owner). */
    public void refresh() {
        boolean signed = UserInfo.getInstance().hasSignedToday;
        detail = signed ? "今天已签到" : "今天未签到";
        finished = finished || signed;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        String points = "+" + (totalScore > 0 ? totalScore : actScore);
        return TaskRows.taskRow(context, name, detail, points, finished, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskAction(actType);
                }
            }
        });
    }
}
