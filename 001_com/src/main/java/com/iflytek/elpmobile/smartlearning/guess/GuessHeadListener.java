package com.iflytek.elpmobile.smartlearning.guess;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

public class GuessHeadListener implements HeadViewListener {
    public GuessHeadListener(GuessGradeActivity arg0) {
    }

    public GuessHeadListener(GuessActivity arg0) {
    }

    @Override
    public void onLeftViewClick() {
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
