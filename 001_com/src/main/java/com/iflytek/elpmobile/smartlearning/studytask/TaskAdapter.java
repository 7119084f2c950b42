package com.iflytek.elpmobile.smartlearning.studytask;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;
import java.util.ArrayList;

public class TaskAdapter {
    public TaskAdapter(Context arg0, ArrayList<TaskItem> arg1) {
    }

    public TaskAdapter(StudyTaskActivity arg0, ArrayList<TaskItem> arg1) {
    }

    public void notifyDataSetChanged() {
    }
}
