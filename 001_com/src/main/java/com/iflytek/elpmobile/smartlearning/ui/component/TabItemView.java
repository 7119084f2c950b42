package com.iflytek.elpmobile.smartlearning.ui.component;

import android.util.AttributeSet;

import android.widget.LinearLayout;

import android.view.View.OnClickListener;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;

public class TabItemView extends LinearLayout {
    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView(TabScrollView arg0, Context arg1, IndexInfo arg2, int arg3) {
        super(arg1);
    }



    public void setSelectedState(boolean arg0) {
    }
}
