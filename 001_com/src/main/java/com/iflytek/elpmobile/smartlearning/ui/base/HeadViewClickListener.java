package com.iflytek.elpmobile.smartlearning.ui.base;

import android.view.View;

/**
 * Clicks on the left and right views of the head bar of the point store screens.
 */
public interface HeadViewClickListener {

    void onLeftViewClick();

    void onRightViewClick(View rightView, View rightText);
}
