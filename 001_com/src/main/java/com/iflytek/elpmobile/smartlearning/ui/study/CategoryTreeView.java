package com.iflytek.elpmobile.smartlearning.ui.study;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import android.view.View;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.fragment.StudyFragment;

public class CategoryTreeView extends LinearLayout {
    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadTree(int arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public void loadTree(int arg0, String arg1, String arg2, String arg3, String arg4) {
    }

    public void setCategoryListener(StudyFragment arg0) {
    }



    public void setListener(StudyActivity arg0) {
    }

    public void load(int arg0, Object arg1, Object arg2, Object arg3, Object arg4, boolean arg5, Object arg6) {
    }

    public void notifyDataChanged() {
    }

    public void load(int arg0, String arg1, String arg2, String arg3, String arg4, boolean arg5, StudyActivity arg6) {
    }
    public void setAdapter(Object arg0) {
    }

    public void addHeaderView(View arg0, Object arg1, boolean arg2) {
    }
}
