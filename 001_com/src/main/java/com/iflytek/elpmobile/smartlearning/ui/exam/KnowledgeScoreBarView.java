package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.widget.LinearLayout;

import android.content.Context;

public class KnowledgeScoreBarView extends LinearLayout {
    public KnowledgeScoreBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgeScoreBarView(Context arg0, String arg1, int arg2, int arg3) {
        super(arg0);
    }
}
