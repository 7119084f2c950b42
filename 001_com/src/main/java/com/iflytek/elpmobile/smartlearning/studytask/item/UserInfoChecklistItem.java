package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/** The profile items of the "complete your profile" task: the first doneCount are done (ticked). */
public class UserInfoChecklistItem implements TaskItem {

    private final ArrayList<String> labels;
    private final int doneCount;

    public UserInfoChecklistItem(ArrayList<String> labels, int doneCount) {
        this.labels = labels == null ? new ArrayList<String>() : labels;
        this.doneCount = doneCount;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout row = TaskRows.row(context);
        for (int i = 0; i < labels.size(); i++) {
            boolean done = i < doneCount;
            row.addView(TaskRows.text(context, (done ? "✓" : "○") + labels.get(i) + "   ", 13,
                    done ? TaskRows.GREEN : TaskRows.GRAY));
        }
        return row;
    }
}
