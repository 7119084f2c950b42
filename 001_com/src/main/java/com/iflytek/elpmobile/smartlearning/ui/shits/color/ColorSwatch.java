package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.util.AttributeSet;

import android.widget.LinearLayout;

import android.content.Context;

public class ColorSwatch extends LinearLayout {
    public ColorSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSwatch(Context arg0, String arg1) {
        super(arg0);
    }

    public void deselect() {
    }

    public void select() {
    }
}
