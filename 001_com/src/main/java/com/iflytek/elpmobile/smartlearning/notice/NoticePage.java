package com.iflytek.elpmobile.smartlearning.notice;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class NoticePage extends LinearLayout {
    public NoticePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticePage(NoticeActivity arg0, NoticeType arg1) {
        super(arg0);
    }
    public void loadData() {
    }
}
