package com.iflytek.elpmobile.smartlearning.studytask;

import android.view.View;


/** The header of the task screen: back closes it. */
public class HeadViewListener implements com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener {

    private final StudyTaskActivity host;

    public HeadViewListener(StudyTaskActivity host) {
        this.host = host;
    }

    @Override
    public void onLeftViewClick() {
        host.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
