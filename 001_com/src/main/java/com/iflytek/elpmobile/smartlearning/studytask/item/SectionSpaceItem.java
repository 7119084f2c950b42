package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** A gap between two sections. */
public class SectionSpaceItem implements TaskItem {

    @Override
    public View createView(Context context, ViewGroup parent) {
        View space = new View(context);
        space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TaskRows.dp(context, 10)));
        return space;
    }
}
