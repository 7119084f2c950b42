package com.iflytek.elpmobile.smartlearning.ui.base;

import android.view.View;

/**
 * Clicks on the left and right views of a HeadView.
 */
public interface HeadViewListener {

    void onLeftViewClick();

    void onRightViewClick(View rightView, View rightText);
}
