package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/** The title row of a task category. */
public class TitleItem implements TaskItem {

    private final String title;

    public TitleItem(String title) {
        this.title = title;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        TextView view = TaskRows.text(context, title, 14, TaskRows.GRAY);
        int pad = TaskRows.dp(context, 12);
        view.setPadding(pad, pad, pad, pad / 2);
        view.setBackgroundColor(Color.parseColor("#f6f6f6"));
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
