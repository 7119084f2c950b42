package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/** Header of the daily task screen: back closes it; it has no right button. */
public class HeadBackListener implements HeadView.HeadViewListener {

    private final DailyTaskActivity activity;

    public HeadBackListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftViewClick() {
        activity.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View text) {
    }
}
