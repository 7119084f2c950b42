package com.iflytek.elpmobile.smartlearning.ui.view;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.ListView;

import android.view.View;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.listener.OnItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.studytask.DailyTaskAdapter;

public class MeasuredHeightListView extends ListView {
    public MeasuredHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



}
