package com.iflytek.elpmobile.smartlearning.ui.study;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.ScrollView;

public class MaterialScrollView extends ScrollView {
    public MaterialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public void setScrollChangeListener(MaterialQtView arg0) {
    }

}
