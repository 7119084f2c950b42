package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** A thin line between two tasks. */
public class DividerItem implements TaskItem {

    @Override
    public View createView(Context context, ViewGroup parent) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e0e0e0"));
        line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, TaskRows.dp(context, 0.5f))));
        return line;
    }
}
