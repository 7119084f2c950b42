package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** How far today's counted task is done, in per cent, as a bar. */
public class ProgressItem implements TaskItem {

    private final int progress;

    public ProgressItem(int progress) {
        this.progress = progress;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout row = TaskRows.row(context);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(Math.max(0, Math.min(100, progress)));
        row.addView(bar, new LinearLayout.LayoutParams(0, TaskRows.dp(context, 6), 1f));
        row.addView(TaskRows.text(context, "  " + progress + "%", 12, TaskRows.GRAY));
        return row;
    }
}
