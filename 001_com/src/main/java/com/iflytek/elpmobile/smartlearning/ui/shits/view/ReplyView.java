package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A page of the talk bar's message screen. */
public abstract class ReplyView extends LinearLayout {

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
