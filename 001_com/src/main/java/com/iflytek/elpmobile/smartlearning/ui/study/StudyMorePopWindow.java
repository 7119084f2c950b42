package com.iflytek.elpmobile.smartlearning.ui.study;

import android.widget.LinearLayout;

public class StudyMorePopWindow {
    public StudyMorePopWindow(BaseQuestionActivity arg0, LinearLayout arg1) {
    }

    public void setCallback(BaseQuestionActivity arg0) {
    }

    public void setCollected(boolean arg0) {
    }

    public boolean isShowing() {
        return false;
    }

    public void refresh() {
    }

    public void show() {
    }

    public void setDayMode(boolean arg0) {
    }

    public void setVisibility(int arg0) {
    }
}
