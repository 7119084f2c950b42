package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.SharedType;

import com.iflytek.elpmobile.smartlearning.ui.SubjGradeDetailActivity;

public class ShareDialog {
    public static ShareDialog create(SubjGradeDetailActivity arg0, Object arg1, SharedType arg2, String arg3) {
        return null;
    }

    public void show(String arg0) {
    }
}
