package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View.OnClickListener;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;

public class TabItemView {
    public TabItemView(TabScrollView arg0, Context arg1, IndexInfo arg2, int arg3) {
    }

    public void setFocusable(boolean arg0) {
    }

    public void setOnClickListener(OnClickListener arg0) {
    }

    public void setSelectedState(boolean arg0) {
    }
}
