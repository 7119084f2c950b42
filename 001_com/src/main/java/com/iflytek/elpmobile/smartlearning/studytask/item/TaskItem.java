package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A row of a task list: it builds its own view. */
public interface TaskItem {
    View createView(Context context, ViewGroup parent);
}
